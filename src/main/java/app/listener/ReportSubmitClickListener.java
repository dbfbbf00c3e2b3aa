/*
 * Checks WindowFiling's report form and posts it as a multipart form to /main/insert_report. A
 * category must be chosen and the memo must hold more than spaces; otherwise a toast names the
 * missing part and nothing is sent. The request carries device and app fields, the category
 * fields, the memo and two token headers. Its reply goes to FilingCallback.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.WindowFiling;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.internal.connection.RealCall;

public final class ReportSubmitClickListener implements View.OnClickListener {

    private final WindowFiling filing;

    public ReportSubmitClickListener(WindowFiling filing) {
        this.filing = filing;
    }

    public final void onClick(View v) {
        WindowFiling filing = this.filing;
        boolean proceed;
        // The category check runs first, so with both fields empty only the category toast shows.
        if (filing.categoryText.getText().toString().equals("")) {
            Toast.makeText(filing.app, "신고 유형을 선택하세요.", Toast.LENGTH_SHORT).show();
            proceed = false;
        } else if (!filing.memoEdit.getText().toString().replace(" ", "").equals("")) {
            proceed = true;
        } else {
            Toast.makeText(filing.app, "신고 내용을 입력하세요.", Toast.LENGTH_SHORT).show();
            proceed = false;
        }

        if (proceed) {
            String url = MyApplication.baseUrl + "/main/insert_report";
            MultipartBody.Builder formBuilder = new MultipartBody.Builder();
            formBuilder.addFormDataPart("device_id", MyApplication.deviceId);
            formBuilder.addFormDataPart("app_version", "1.5");
            formBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
            formBuilder.addFormDataPart("os_type", "aos");
            formBuilder.setType(MultipartBody.FORM);
            formBuilder.addFormDataPart("rp_category", filing.rpCategory);
            // rp_type takes memoText, which ReportTypeClickListener sets to the uid of the chosen
            // category.
            formBuilder.addFormDataPart("rp_type", filing.memoText);
            formBuilder.addFormDataPart("category_uid", filing.categoryUid);
            formBuilder.addFormDataPart("rp_memo", filing.memoEdit.getText().toString());
            // This first build's result is discarded; the body comes from the second build.
            formBuilder.build();
            MultipartBody body = formBuilder.build();
            Request.Builder requestBuilder = new Request.Builder().url(url);
            StringBuilder auth = new StringBuilder("Bearer ");
            // getToken(1) goes into the Bearer Authorization header and getToken(2) into the
            // refresh_token header.
            auth.append(filing.app.getToken(1));
            requestBuilder.addHeader("Authorization", auth.toString());
            requestBuilder.addHeader("refresh_token", filing.app.getToken(2));
            Request request = requestBuilder.post(body).build();
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.MINUTES;
            // Connect and read timeouts are one minute each, and a new client is built on every
            // submit.
            OkHttpClient client = clientBuilder.connectTimeout(1L, unit).readTimeout(1L, unit).build();
            // RealCall is built directly instead of through client.newCall, with false meaning not
            // a web socket; enqueue returns at once and FilingCallback gets the outcome.
            new RealCall(client, request, false).enqueue(new FilingCallback(filing));
        }
    }
}
