/*
 * Runs when the device instance-id lookup completes. On success it stores the token in
 * `MyApplication.pushToken`. It then posts a multipart form with the device id, postman flag, app
 * version, OS type and token to `baseUrl` plus "/auth/updatePUSH". The call is queued
 * asynchronously and its result is only logged by PushTokenCallback. A failed lookup is logged,
 * and nothing is sent.
 */
package app.listener;

import android.util.Log;

import com.zaldeto.MoonlitNight.MyApplication;

import androidx.fragment.app.ClientHelpers;

import java.util.concurrent.TimeUnit;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class PushTokenListener implements OnCompleteListener<InstanceIdResult> {
	@Override
	public void onComplete(Task<InstanceIdResult> task) {
		if (task.isSuccessful()) {
			InstanceIdResult result = task.getResult();

			// The static field is set before the form is built, because `push_id` below is read
			// back from it.
			MyApplication.pushToken = result.getToken();

			MultipartBody.Builder formBuilder = new MultipartBody.Builder();
			formBuilder.addFormDataPart("device_id", MyApplication.deviceId);
			formBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
			formBuilder.addFormDataPart("app_version", "1.5");
			formBuilder.addFormDataPart("os_type", "aos");
			// The multipart type can be set at any point before `build()`. FORM makes the body
			// multipart/form-data and not the builder's default mixed type.
			formBuilder.setType(MultipartBody.FORM);
			formBuilder.addFormDataPart("push_id", MyApplication.pushToken);
			formBuilder.build();
			MultipartBody body = formBuilder.build();

			String url = MyApplication.baseUrl + "/auth/updatePUSH";

			Request.Builder builder = new Request.Builder();
			builder.url(url);
			builder.addHeader("header_key", "header_value");
			builder.post(body);

			Request okHttpRequest = builder.build();
			OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

			OkHttpClient okHttpClient = ClientHelpers.buildClient(okHttpClientBuilder, TimeUnit.MINUTES, TimeUnit.MINUTES,
					okHttpClientBuilder);

			Call call = okHttpClient.newCall(okHttpRequest);
			// `enqueue` runs the call on OkHttp's background threads, so this method returns at
			// once without waiting for the server.
			call.enqueue(new PushTokenCallback());
		} else {
			Log.e("devTester_log", "getInstanceId failed", task.getException());
		}
	}
}
