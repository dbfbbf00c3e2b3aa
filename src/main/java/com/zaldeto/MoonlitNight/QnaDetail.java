/*
 * Displays one Q&A post. onCreate checks the device id, looks up the views and then posts a
 * board_detail request for board id "qna" and the uid from the "link_uid" extra. The response goes
 * to a QnaCallback built with this activity. bindBoard copies the shared board object into the
 * views and switches between the answered and unanswered states. A RESULT_OK for request code 5431
 * recreates the screen, which sends the request again.
 */
package com.zaldeto.MoonlitNight;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import app.dialog.ProgressDialog;
import app.listener.QnaCallback;
import model.NoticeItem;

import java.util.concurrent.TimeUnit;

public class QnaDetail extends Activity {
    public static QnaDetail instance;
    public MyApplication app;
    public ProgressDialog progressDialog;

    public TextView titleText;
    public TextView regDateText;
    public TextView categoryText;
    public TextView contentsText;
    public TextView noReplyStatusText;
    public TextView replyStatusText;
    public TextView replyContentsText;
    public TextView replyDateText;

    public String linkUid = "";
    /**
     * Never reassigned, so it must be filled in place before bindBoard runs; bindBoard reads every
     * value it shows from this object.
     */
    public final NoticeItem board = new NoticeItem();

    public final void bindBoard(){
        titleText.setText(board.boardTitle);
        // The date and the time are joined with a single space into one label; the reply date
        // below is built the same way.
        regDateText.setText(board.regDate + " " + board.regTime);
        categoryText.setText(board.boardCategory);
        contentsText.setText(board.boardContents);
        // Only "Y" counts as answered. Any other value shows the no-reply label and leaves the
        // reply date and contents views as they were.
        if(board.replyStatus.equals("Y")){
            replyStatusText.setVisibility(View.VISIBLE);
            noReplyStatusText.setVisibility(View.GONE);
            replyDateText.setText(board.replyDate + " " + board.replyTime);
            replyContentsText.setText(board.boardReplyContents);
        }else{
            replyStatusText.setVisibility(View.GONE);
            noReplyStatusText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qna_detail);

        app = (MyApplication)getApplication();
        instance = this;
        progressDialog = new ProgressDialog(instance);
        RequestHelpers.setWindowColor(0, progressDialog.getWindow());
        // When the device id is empty, no views are looked up and no request is sent; the task is
        // cleared and Intro is started instead.
        if(MyApplication.deviceId.equals("")){ // 디바이스 고유 아이디가 체크 안됬다면
            finishAffinity();  // 현재 액티비티 종료 실행
            Intent intent = new Intent(getApplicationContext(), Intro.class); // 인트로로 돌아감
            startActivity(intent);
            return;
        }

        titleText = findViewById(R.id.board_title_txt);
        regDateText = findViewById(R.id.reg_date_txt);
        categoryText = findViewById(R.id.board_category_txt);
        contentsText = findViewById(R.id.board_contents_txt);
        noReplyStatusText = findViewById(R.id.bd_state_n);
        replyStatusText = findViewById(R.id.bd_state_y);
        replyContentsText = findViewById(R.id.board_reply_contents_txt);
        replyDateText = findViewById(R.id.reply_date_txt);

        Intent linkIntent = getIntent();
        // This uid is sent as board_contents_uid and names the post to load.
        linkUid = linkIntent.getStringExtra("link_uid");

        // The dialog is shown before the request and is not hidden anywhere in this class.
        progressDialog.show();

        String url = MyApplication.baseUrl + "/board/board_detail";
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        formBuilder.addFormDataPart("device_id", MyApplication.deviceId);
        formBuilder.addFormDataPart("app_version", "1.5");
        formBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
        formBuilder.addFormDataPart("os_type", "aos");
        formBuilder.setType(MultipartBody.FORM);
        // The fixed board id "qna" selects this board; the uid below selects the post within it.
        formBuilder.addFormDataPart("board_id", "qna");
        formBuilder.addFormDataPart("board_contents_uid", linkUid);
        formBuilder.build();
        // The body carries six fields: the four common device and app fields plus board_id and
        // board_contents_uid.
        MultipartBody formBody = formBuilder.build();
        Request.Builder reqBuilder = RequestHelpers.requestTo(url);
        StringBuilder authBuilder = new StringBuilder("Bearer ");
        ClientHelpers.addTokenHeader(app, 1, authBuilder, reqBuilder, "Authorization");
        Request httpRequest = FormHelpers.postWithToken(app, 2, reqBuilder, "refresh_token", formBody);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient httpClient = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);
        // The call runs asynchronously and bindBoard is not called here, so the views stay empty
        // until the response is handled.
        httpClient.newCall(httpRequest).enqueue(new QnaCallback(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5431:
                if (resultCode == RESULT_OK) {
                    Log.e("LOGIN_REQ", "RESULT_OK");
                    // recreate runs onCreate again, so the post is requested again with the same
                    // link_uid.
                    recreate();
                }
                break;
        }
    }


}
