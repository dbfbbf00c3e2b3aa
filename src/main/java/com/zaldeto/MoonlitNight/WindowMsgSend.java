/*
 * Popup for sending a first message to the member named in the "taget_" extras. onCreate shows
 * that member's name colored by sex, and an age label masked unless the show-name flag is "Y". For
 * client members it then sends a point lookup at once. sendRequest builds a multipart form with
 * the device fields, adds recipient uid and typed text in send mode, attaches token headers and
 * enqueues the call with MsgSendCallback. mode remembers the last request so a successful login
 * result can resend it. Copied text returned from another screen fills the edit box.
 */
package com.zaldeto.MoonlitNight;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import app.dialog.ProgressDialog;
import app.listener.WindowCloseListener;
import app.listener.ShowSelectDialogListener;
import app.listener.ClipboardClickListener;
import app.listener.MsgSendClick;
import app.listener.MsgSendCallback;

import java.util.concurrent.TimeUnit;

public class WindowMsgSend extends Activity {
    public MyApplication app;

    public ImageView closeButton;

    public LinearLayout firstMentPanel, chatFirstSendButton, firstMentEditPanel;
    public TextView firstMentText, memName, memAge, myPoint, chatFirstUsePointText;
    public EditText firstMentEdit;
    public TextView loadCopyButton;

    public RelativeLayout pointViewPanel;

    /**
     * Static handle to the latest created window, set in onCreate.
     */
    public static WindowMsgSend instance;

    public String targetMemName = "";
    public String targetMemSex = "";
    public String targetMemAge = "";
    public String targetMemUid = "";

    /**
     * Holds 1 after onCreate for client members and is otherwise 0; the login retry in
     * onActivityResult resends whatever it holds.
     */
    public int mode;

    public ProgressDialog dialog;

    public String targetShowName = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.window_msg_send);

        setFinishOnTouchOutside(true);

        app = (MyApplication) getApplication();

        instance = this;

        if (MyApplication.deviceId.equals("")) {
            finishAffinity();
            Intent in = new Intent(getApplicationContext(), Intro.class);
            startActivity(in);
        } else {
            Intent data = getIntent();

            // Each value is null if the caller left that extra out, and the equals checks on sex
            // and show-name below would then throw.
            targetMemName = data.getStringExtra("taget_mem_name");
            targetMemSex = data.getStringExtra("taget_mem_sex");
            targetMemAge = data.getStringExtra("taget_mem_age");
            targetMemUid = data.getStringExtra("taget_mem_uid");
            targetShowName = data.getStringExtra("taget_show_name");
            data.getStringExtra("taget_show_age");

            dialog = new ProgressDialog(this);
            // A transparent window background leaves only the progress dialog's own content
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            closeButton = findViewById(R.id.close_btn);

            firstMentPanel = findViewById(R.id.first_ment_sp);
            firstMentText = findViewById(R.id.first_ment_sp_text);
            memName = findViewById(R.id.mem_name);
            memAge = findViewById(R.id.mem_age);
            myPoint = findViewById(R.id.my_point);
            pointViewPanel = findViewById(R.id.point_view_panel);
            chatFirstSendButton = findViewById(R.id.chat_first_send_btn);
            chatFirstUsePointText = findViewById(R.id.chat_first_use_point_ment);

            firstMentEditPanel = findViewById(R.id.first_ment_edit_panel);
            firstMentEdit = findViewById(R.id.first_ment_edit);

            loadCopyButton = findViewById(R.id.load_copy_btn);

            memName.setText(targetMemName);
            // "M" and "F" select R.color.m and R.color.f; any other value, including an empty
            // string, falls back to black.
            if (targetMemSex.equals("M")) {
                memName.setTextColor(getResources().getColor(R.color.m));
            } else if (targetMemSex.equals("F")) {
                memName.setTextColor(getResources().getColor(R.color.f));
            } else {
                memName.setTextColor(getResources().getColor(R.color.black));
            }

            if (targetShowName.equals("Y")) {
                // With showName "Y", an age already equal to the 비공개 marker is shown as is, and
                // any other age goes through RequestHelpers.append with the 세 suffix. Any showName
                // other than "Y" always shows (비공개).
                String age = (targetMemAge.equals("비공개")) ? "비공개" : RequestHelpers.append(new StringBuilder(), targetMemAge, "세");

                memAge.setText("(" + age + ")");
            } else {
                memAge.setText("(비공개)");
            }

            // Only members with memIsClient "Y" load their points on open; mode is stored first so
            // a login retry repeats this same request.
            if (MyApplication.memberInfo.memIsClient.equals("Y")) {
                mode = 1;
                sendRequest(mode);
            }

            closeButton.setOnClickListener(new WindowCloseListener(this));
            firstMentPanel.setOnClickListener(new ShowSelectDialogListener(this));
            loadCopyButton.setOnClickListener(new ClipboardClickListener(this));
            chatFirstSendButton.setOnClickListener(new MsgSendClick(this));
        }
    }

    // mode 1: 포인트 조회, mode 2: 첫 쪽지 전송
    public final void sendRequest(final int mode) {
        String url;

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // These four fields are sent with every request, whatever the mode.
        builder.addFormDataPart("device_id", MyApplication.deviceId);
        builder.addFormDataPart("app_version", "1.5");
        builder.addFormDataPart("is_postman", MyApplication.isPostman);
        builder.addFormDataPart("os_type", "aos");

        // Mode 1 posts only the common fields to /member/mem_point. Mode 2 adds to_uid and the
        // edit box text and posts to /chat/chat_list_send. Any other mode leaves url empty.
        switch (mode) {
            case 1:
                url = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/member/mem_point");
                builder.setType(MultipartBody.FORM);
                builder.build();

                break;
            case 2:
                url = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/chat/chat_list_send");
                builder.setType(MultipartBody.FORM);
                builder.addFormDataPart("to_uid", targetMemUid);
                builder.addFormDataPart("chat_contents", firstMentEdit.getText().toString());
                builder.build();

                break;
            default:
                url = "";

                break;
        }

        // The form is built here, after every part for the chosen mode has been added.
        final MultipartBody formBody = builder.build();

        final Request.Builder requestBuilder = RequestHelpers.requestTo(url);
        // The request builder gets an Authorization header through ClientHelpers with a "Bearer "
        // prefix. FormHelpers.postWithToken then makes the final Request from it, "refresh_token"
        // and formBody.
        ClientHelpers.addTokenHeader(app, 1, new StringBuilder("Bearer "), requestBuilder, "Authorization");
        final Request request = FormHelpers.postWithToken(app, 2, requestBuilder, "refresh_token", formBody);

        final OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();

        // A new OkHttpClient is built for each call, with TimeUnit.MINUTES passed for both time
        // units.
        final OkHttpClient httpClient = ClientHelpers.buildClient(httpClientBuilder, TimeUnit.MINUTES, TimeUnit.MINUTES, httpClientBuilder);

        final Call apiCall = httpClient.newCall(request);
        // enqueue returns at once and runs the call on OkHttp's worker threads; MsgSendCallback
        // gets this activity to handle the reply.
        apiCall.enqueue(new MsgSendCallback(this));
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request codes other than these two, and any result other than RESULT_OK, are ignored.
        switch (requestCode) {
            // 복사한 문구 불러오기
            case 3942:
                if (resultCode == Activity.RESULT_OK) {
                    // The clip replaces the edit text, firstMentText is cleared and the edit panel
                    // is shown, so the pasted text is what mode 2 sends.
                    String clipContents = intent.getStringExtra("clip_contents");

                    firstMentText.setText("");
                    firstMentEditPanel.setVisibility(View.VISIBLE);
                    firstMentEdit.setText(clipContents);
                }
                break;
            // 로그인 후 마지막 요청 다시 보내기
            case 5431:
                if (resultCode == Activity.RESULT_OK) {
                    Log.e("LOGIN_REQ", "RESULT_OK");

                    // mode still holds the last request's type, so the same request is rebuilt
                    // from current fields and enqueued again.
                    sendRequest(mode);
                }
                break;
        }
    }

    @Override
    public final void setRequestedOrientation(final int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }
}
