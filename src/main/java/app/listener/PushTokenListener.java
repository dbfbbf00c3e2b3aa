package app.listener;

import android.util.Log;

import com.zaldeto.MoonlitNight.MyApplication;

import java.util.concurrent.TimeUnit;

/**
 * On success, stores the push token and posts it with device fields to /auth/updatePUSH.
 */
public final class PushTokenListener implements x4.c_2<d6.a_2> {
	@Override
	public void a(x4.g<d6.a_2> task) {
		if (task.l()) {
			d6.a_2 result = task.h();

			MyApplication.pushToken = result.a();

			y9.t_2.a_2 form_builder = new y9.t_2.a_2();
			form_builder.a("device_id", MyApplication.deviceId);
			form_builder.a("is_postman", MyApplication.flagYes);
			// The app version is sent as the fixed string "1.5".
			form_builder.a("app_version", "1.5");
			form_builder.a("os_type", "aos");
			form_builder.d(y9.t_2.g);
			form_builder.a("push_id", MyApplication.pushToken);
			form_builder.c();
			y9.t_2 body = form_builder.c();

			String url = MyApplication.baseUrl + "/auth/updatePUSH";

			y9.w_2.a_2 builder = new y9.w_2.a_2();
			builder.g(url);
			builder.a("header_key", "header_value");
			builder.e(body);

			y9.w_2 okHttpRequest = builder.b();
			y9.u_2.a_2 okHttpClientBuilder = new y9.u_2.a_2();

			y9.u_2 okHttpClient = androidx.fragment.app.v0_2.e(okHttpClientBuilder, TimeUnit.MINUTES, TimeUnit.MINUTES,
					okHttpClientBuilder);

			ca.d_2 call = new ca.d_2(okHttpClient, okHttpRequest, false);
			call.M(new PushTokenCallback());
		} else {
			// On failure this only logs, and pushToken keeps its earlier value.
			Log.e("devTester_log", "getInstanceId failed", task.g());
		}
	}
}
