package com.zaldeto.MoonlitNight;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.v0_2;
import androidx.fragment.app.w0;

import app.dialog.ProgressDialog;
import app.listener.IntroCallback;

import o6.a_2;
import o6.b_2;
import o6.c_2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Startup activity: asks for the required permissions, derives MyApplication.deviceId and then
 * sends the step 1 token request. Login and MapEtcActivity restart it whenever deviceId is empty.
 */
public class Intro extends Activity {
	/**
	 * Static handle to the most recently created Intro; it is overwritten on every onCreate.
	 */
	public static Intro instance;
	public int step;
	public MyApplication app;

	public String linkType = "";
	public String linkData = "";
	
	public ProgressDialog loadingDialog;

	// step 1 checks the access login, step 2 requests the auto login
	public static void requestToken(Intro intro, int step) {

		y9.t_2.a_2 bodyBuilder = new y9.t_2.a_2();
		bodyBuilder.a("device_id", MyApplication.deviceId);
		bodyBuilder.a("is_postman", MyApplication.flagYes);
		bodyBuilder.a("app_version", "1.5");
		bodyBuilder.a("os_type", "aos");

		String url = "";

		// Only step 1 reports build, OS version and push id. A null push token is sent as an empty
		// string so the field is always present.
		if (step == 1) {
			url = MyApplication.baseUrl + "/auth/AccessLoginCheck";
			PackageInfo info;
			try {
				info = intro.getPackageManager().getPackageInfo(intro.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				// Looking up this app's own package is not expected to fail, so failure is
				// rethrown unchecked instead of sending a partial request.
				throw new RuntimeException(e);
			}
			String versionName = info.versionName;
			bodyBuilder.d(y9.t_2.g);
			bodyBuilder.a("app_build", String.valueOf(info.versionCode));
			bodyBuilder.a("os_version", Build.VERSION.RELEASE);
			bodyBuilder.a("push_id", MyApplication.pushToken != null ? MyApplication.pushToken : "");
			bodyBuilder.a("service_ver", "1.5");
			bodyBuilder.c();
		}
		else if (step == 2) {
			url = MyApplication.baseUrl + "/auth/auto_login";
			bodyBuilder.d(y9.t_2.g);
			bodyBuilder.c();
		}

		y9.t_2 body = bodyBuilder.c();

		y9.w_2 request;
		// Only step 2 goes through the helpers that receive the app, the "Authorization" header
		// name and "refresh_token"; step 1 is posted with no extra header.
		if (step == 2) {
			y9.w_2.a_2 requestBuilder = w0.i(url);
			StringBuilder bearer = new StringBuilder("Bearer ");
			v0_2.f(intro.app, 1, bearer, requestBuilder, "Authorization");
			request = androidx.appcompat.view.menu.r_2.g(intro.app, 2, requestBuilder, "refresh_token", body);
		} else {
			y9.w_2.a_2 requestBuilder = new y9.w_2.a_2();
			requestBuilder.g(url);
			requestBuilder.e(body);
			request = requestBuilder.b();
		}

		y9.u_2.a_2 clientBuilder = new y9.u_2.a_2();
		TimeUnit unit = TimeUnit.MINUTES;
		y9.u_2 client = v0_2.e(clientBuilder, unit, unit, clientBuilder);

		// create call object
		new ca.d_2(client, request, false).M(new IntroCallback(intro));

	}

	/**
	 * Ordering matters: deviceId is set inside the permission callback, so no token request goes
	 * out until every permission in sArray is granted.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		
		loadingDialog = new ProgressDialog(this);
		loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		app = (MyApplication) getApplication();
		Intro.instance = this;
		
		final TextView appVerInfo = (TextView)findViewById(R.id.app_ver_info);
		
		final String appVerInfoStr = "app ver.1.5";
		appVerInfo.setText(appVerInfoStr);
		
		Intent passedIntent = getIntent();
		String dataMainKind, dataMainIdx;
		dataMainKind = passedIntent.getStringExtra("link_type");
		dataMainIdx = passedIntent.getStringExtra("link_data");

		// linkType and linkData keep their "" defaults when the launching intent has no such
		// extras.
		if ( dataMainKind != null ) {
			linkType = passedIntent.getStringExtra("link_type");
		}
		if ( dataMainIdx != null ) {
			linkData = passedIntent.getStringExtra("link_data");
		}
		
		Handler handler = new Handler();
    
		// On grant, a() derives deviceId and sends the step 1 request. On any denial, b() shows a
		// toast and finishes, so no request is sent.
		b_2 permissionListener = new b_2() {
			@Override
			public void a() {

				String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

				// A null, empty or this fixed ANDROID_ID value is treated as missing and yields an
				// empty deviceId, which sends Login and MapEtcActivity back here.
				if (androidId != null && !androidId.isEmpty() && !androidId.equals("9774d56d682e549c")) {

					try {
						// nameUUIDFromBytes is deterministic, so the same ANDROID_ID always gives
						// the same deviceId string.
						UUID deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
						MyApplication.deviceId = deviceUuid.toString();
					} catch (UnsupportedEncodingException e) {
						throw new RuntimeException(e);
					}
				}
				else {
					MyApplication.deviceId = "";
				}

				PackageInfo info;
				try {
					// Logs a Base64 SHA digest of each signing certificate. Both failures are only
					// printed, so startup continues either way.
					info = getPackageManager().getPackageInfo("com.zaldeto.MoonlitNight", PackageManager.GET_SIGNATURES);
					for (Signature signature : info.signatures) {
						MessageDigest md;
						md = MessageDigest.getInstance("SHA");
						md.update(signature.toByteArray());
						String something = Base64.encodeToString(md.digest(), 0);
						Log.e("KeyHash:", something);
					}
				} catch (PackageManager.NameNotFoundException e1) {
					e1.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}

				// step is set before the request so the callback sees 1.
				step = 1;

				requestToken(Intro.this, 1);

			}

			@Override
			public void b(List<String> deniedPermissions) {
				Log.e("deniedPermissions.toString(): ", deniedPermissions.toString());
				
				String deniedPermissionList = "필수 권한중 거부된 권한이 있습니다.\n\n[설정] > [권한] 에서 설정하실 수 있습니다."+deniedPermissions.toString();
				
				Toast.makeText(Intro.this,deniedPermissionList, Toast.LENGTH_SHORT ).show();

				finish();
			}
		};

		String[] sArray;

		// From API 33 (TIRAMISU) media images and notifications replace the external storage
		// permissions requested on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

			sArray = new String[]{
					Manifest.permission.INTERNET,
					Manifest.permission.ACCESS_NETWORK_STATE,
					Manifest.permission.READ_MEDIA_IMAGES,
					Manifest.permission.CAMERA,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.POST_NOTIFICATIONS
			};

		} else {

			sArray = new String[]{
					Manifest.permission.INTERNET,
					Manifest.permission.ACCESS_NETWORK_STATE,
					Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION
			};

		}

		a_2 permissionBuilder = new c_2.a_2(this);
		permissionBuilder.a = permissionListener;
		permissionBuilder.c = getText(R.string.rationale_title);
		permissionBuilder.d = getText(R.string.rationale_message);
		permissionBuilder.e = "권한거부";
		permissionBuilder.f = getResources().getString(R.string.app_name)+" 사용을 위한 필수권한이 거부되었습니다.\n\n직접 권한을 설정하기 위해서는\n\n[설정] > [권한] 에서 설정하실 수 있습니다.";
		permissionBuilder.g = "권한설정";
		permissionBuilder.b = sArray;
		permissionBuilder.a();
	}
    
    
}
