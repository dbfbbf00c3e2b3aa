/*
 * Screen for posting a question to the "qna" board. onCreate sends the user to Intro when the
 * device id is empty. Otherwise it binds the form and gives the category row, submit button and
 * back button to listener classes. submitPost sends the fields with token headers to
 * /board/board_reg. A network failure dismisses the progress dialog and shows a toast on the UI
 * thread. A response body is read on OkHttp's thread and then handed to QnaRegisterResponse on the
 * UI thread. A request code 5431 OK result calls submitPost again.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import app.listener.FinishClickListener;
import app.listener.InquiryClickListener;
import app.listener.InquiryTypeClickListener;
import app.listener.QnaRegisterResponse;

import app.dialog.ProgressDialog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class InsQna extends Activity {
    public static InsQna instance;

    public MyApplication app;
    public ProgressDialog progressDialog;

    public LinearLayout categoryLayout;
    public TextView categoryText;
    public EditText titleInput;
    public EditText contentInput;
    public LinearLayout submitButton;

    /**
     * Sent unchanged as board_category; this class only reads it.
     */
    public String category = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ins_qna);

        app = (MyApplication) getApplication();
        instance = this;

        progressDialog = new ProgressDialog(instance);
        RequestHelpers.setWindowColor(0, progressDialog.getWindow());

        // The return stops onCreate here, so no views are looked up and no listeners are attached.
        if (MyApplication.deviceId.equals("")) {
            finishAffinity();
            Intent intent = new Intent(getApplicationContext(), Intro.class);
            startActivity(intent);
            return;
        }

        categoryLayout = findViewById(R.id.board_category_sp);
        categoryText = findViewById(R.id.board_category_sp_txt);
        titleInput = findViewById(R.id.board_title_edit);
        contentInput = findViewById(R.id.board_contents_edit);
        submitButton = findViewById(R.id.save_submit);

        if (MyApplication.deviceId.equals("")) {
            finishAffinity();
            Intent intent = new Intent(getApplicationContext(), Intro.class);
            startActivity(intent);
            return;
        }

        findViewById(R.id.back_btn).setOnClickListener(new FinishClickListener(this));

        categoryLayout.setOnClickListener(new InquiryTypeClickListener(this));
        submitButton.setOnClickListener(new InquiryClickListener(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold. Any other result is ignored, whereas InsBamStar shows a
        // toast.
        if (requestCode == 5431 && resultCode == Activity.RESULT_OK) {
            Log.e("LOGIN_REQ", "RESULT_OK");
            submitPost();
        }
    }

    /**
     * There is no type switch: every call posts the same fields, with board_id fixed to "qna". The
     * progress dialog is dismissed here only on network failure.
     */
    public final void submitPost() {
        progressDialog.show();

        String apiUrl = RequestHelpers.append(new StringBuilder(), MyApplication.baseUrl, "/board/board_reg");

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The same four common fields that the other request methods send.
        builder.addFormDataPart("device_id", MyApplication.deviceId);
        builder.addFormDataPart("app_version", "1.5");
        builder.addFormDataPart("is_postman", MyApplication.isPostman);
        builder.addFormDataPart("os_type", "aos");
        // Sets the body's content type to multipart/form-data.
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("board_id", "qna");
        builder.addFormDataPart("board_category", category);
        RequestHelpers.addTextPart(titleInput, builder, "board_title");
        builder.addFormDataPart("board_contents", contentInput.getText().toString());
        builder.build();
        MultipartBody body = builder.build();

        Request.Builder reqBuilder = RequestHelpers.requestTo(apiUrl);
        StringBuilder authValue = new StringBuilder("Bearer ");
        ClientHelpers.addTokenHeader(app, 1, authValue, reqBuilder, "Authorization");
        Request request = FormHelpers.postWithToken(app, 2, reqBuilder, "refresh_token", body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is logged, then the dialog is dismissed and a toast shown.
                RequestHelpers.logError(call, ClientHelpers.builderOf("e : ", e, "\n\ncall : "), "error");
                // OkHttp calls back off the main thread, so dialog and toast work goes through
                // runOnUiThread.
                InsQna.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(InsQna.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it. It runs here on the callback
                // thread, before switching to the UI thread.
                String body = response.body().string();
                // HTTP error statuses also arrive here, because onFailure covers only transport
                // failures, so QnaRegisterResponse gets their bodies too.
                InsQna.this.runOnUiThread(new QnaRegisterResponse(InsQna.this, body));
            }
        });
    }
}
