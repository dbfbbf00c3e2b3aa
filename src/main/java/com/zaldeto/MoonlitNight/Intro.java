/*
 * Launch screen that asks for the runtime permissions through TedPermission, and only after all of
 * them are granted derives a device id and sends the first token request. On grant, the listener
 * hashes ANDROID_ID into MyApplication.deviceId, logs SHA hashes of the signing certificates, sets
 * step to 1 and calls requestToken. requestToken builds a multipart form from static MyApplication
 * values, picks the endpoint from its step argument and enqueues the call on OkHttp. IntroCallback
 * receives the result. Other screens reach this activity through the static instance.
 */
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

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import app.dialog.ProgressDialog;
import app.listener.IntroCallback;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class Intro extends Activity {
	/**
	 * Set in onCreate, so it holds the most recently created Intro.
	 */
	public static Intro instance;
	/**
	 * Set to 1 just before the first request. requestToken uses its own step argument and does not
	 * read this field.
	 */
	public int step;
	public MyApplication app;

	/**
	 * Both stay empty unless the launching intent carries a non-null link_type or link_data extra.
	 */
	public String linkType = "";
	public String linkData = "";
	
	public ProgressDialog loadingDialog;

	// step 1 checks the access login, step 2 requests the auto login
	public static void requestToken(Intro intro, int step) {

		// These four fields go out on every step. Any step other than 1 or 2 leaves url empty and
		// the form type unset.
		MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
		bodyBuilder.addFormDataPart("device_id", MyApplication.deviceId);
		bodyBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
		bodyBuilder.addFormDataPart("app_version", "1.5");
		bodyBuilder.addFormDataPart("os_type", "aos");

		String url = "";

		// Only step 1 reads the package info. It adds build number, OS release, push id and
		// service version to the form.
		if (step == 1) {
			url = MyApplication.baseUrl + "/auth/AccessLoginCheck";
			PackageInfo info;
			try {
				info = intro.getPackageManager().getPackageInfo(intro.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				// A NameNotFoundException for the app's own package is rethrown unchecked, so no
				// request is sent in that case.
				throw new RuntimeException(e);
			}
			String versionName = info.versionName;
			bodyBuilder.setType(MultipartBody.FORM);
			bodyBuilder.addFormDataPart("app_build", String.valueOf(info.versionCode));
			bodyBuilder.addFormDataPart("os_version", Build.VERSION.RELEASE);
			// A null push token is sent as an empty string instead of being passed to
			// addFormDataPart.
			bodyBuilder.addFormDataPart("push_id", MyApplication.pushToken != null ? MyApplication.pushToken : "");
			bodyBuilder.addFormDataPart("service_ver", "1.5");
			bodyBuilder.build();
		}
		else if (step == 2) {
			url = MyApplication.baseUrl + "/auth/auto_login";
			bodyBuilder.setType(MultipartBody.FORM);
			bodyBuilder.build();
		}

		MultipartBody body = bodyBuilder.build();

		Request request;
		// Step 2 builds its request through the helper classes, passing the app, a shared "Bearer
		// " prefix and the form body. Every other step is a plain POST with no extra headers.
		if (step == 2) {
			Request.Builder requestBuilder = RequestHelpers.requestTo(url);
			StringBuilder bearer = new StringBuilder("Bearer ");
			ClientHelpers.addTokenHeader(intro.app, 1, bearer, requestBuilder, "Authorization");
			request = FormHelpers.postWithToken(intro.app, 2, requestBuilder, "refresh_token", body);
		} else {
			Request.Builder requestBuilder = new Request.Builder();
			requestBuilder.url(url);
			requestBuilder.post(body);
			request = requestBuilder.build();
		}

		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		TimeUnit unit = TimeUnit.MINUTES;
		// Both time-unit arguments are minutes. enqueue runs asynchronously, so requestToken
		// returns before any response arrives and IntroCallback handles the outcome.
		OkHttpClient client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);

		// create call object
		client.newCall(request).enqueue(new IntroCallback(intro));

	}

	/**
	 * Ordering matters: deviceId is set inside the permission callback, so no token request goes
	 * out until every permission in permissions is granted.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intro);
		
		loadingDialog = new ProgressDialog(this);
		// The transparent window background leaves only the dialog's own content visible.
		loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		app = (MyApplication) getApplication();
		Intro.instance = this;
		
		final TextView appVerInfo = findViewById(R.id.app_ver_info);
		
		// Shows the same hard-coded version that requestToken sends as app_version.
		final String appVerInfoStr = "app ver.1.5";
		appVerInfo.setText(appVerInfoStr);
		
		Intent passedIntent = getIntent();
		String extraLinkType, extraLinkData;
		extraLinkType = passedIntent.getStringExtra("link_type");
		extraLinkData = passedIntent.getStringExtra("link_data");

		// A missing extra keeps the empty default rather than storing null.
		if ( extraLinkType != null ) {
			linkType = passedIntent.getStringExtra("link_type");
		}
		if ( extraLinkData != null ) {
			linkData = passedIntent.getStringExtra("link_data");
		}
		
		Handler handler = new Handler();
    
		// On grant, onPermissionGranted derives deviceId and sends the step 1 request. On any denial,
		// onPermissionDenied shows a toast and finishes, so no request is sent.
		PermissionListener permissionListener = new PermissionListener() {
			@Override
			public void onPermissionGranted() {

				String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

				// A null or empty ANDROID_ID, or one equal to the single excluded constant, gives
				// an empty deviceId. Login and MapEtcActivity treat an empty deviceId as a signal
				// to return to Intro.
				if (androidId != null && !androidId.isEmpty() && !androidId.equals("9774d56d682e549c")) {

					try {
						// nameUUIDFromBytes is deterministic, so the same ANDROID_ID always yields
						// the same device id string.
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
					// Each signing certificate is hashed and logged in Base64. Failures are only
					// printed, and the token request below still goes out.
					info = getPackageManager().getPackageInfo("com.zaldeto.MoonlitNight", PackageManager.GET_SIGNATURES);
					for (Signature signature : info.signatures) {
						MessageDigest md;
						md = MessageDigest.getInstance("SHA");
						md.update(signature.toByteArray());
						String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
						Log.e("KeyHash:", keyHash);
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				}

				step = 1;

				requestToken(Intro.this, 1);

			}

			@Override
			public void onPermissionDenied(List<String> deniedPermissions) {
				Log.e("deniedPermissions.toString(): ", deniedPermissions.toString());
				
				// The list of denied permissions is appended to the toast text.
				String deniedPermissionList = "필수 권한중 거부된 권한이 있습니다.\n\n[설정] > [권한] 에서 설정하실 수 있습니다."+deniedPermissions.toString();
				
				Toast.makeText(Intro.this,deniedPermissionList, Toast.LENGTH_SHORT ).show();

				finish();
			}
		};

		String[] permissions;

		// From API 33 the list asks for READ_MEDIA_IMAGES and POST_NOTIFICATIONS instead of the
		// external-storage read and write permissions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

			permissions = new String[]{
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

			permissions = new String[]{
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

		// check() only starts the permission flow. The listener runs later, so onCreate returns
		// before deviceId is set or any request is sent.
		TedPermission.Builder permissionBuilder = TedPermission.with(this);
		permissionBuilder.setPermissionListener(permissionListener);
		permissionBuilder.setRationaleTitle(getText(R.string.rationale_title));
		permissionBuilder.setRationaleMessage(getText(R.string.rationale_message));
		permissionBuilder.setDeniedTitle("권한거부");
		permissionBuilder.setDeniedMessage(getResources().getString(R.string.app_name)+" 사용을 위한 필수권한이 거부되었습니다.\n\n직접 권한을 설정하기 위해서는\n\n[설정] > [권한] 에서 설정하실 수 있습니다.");
		permissionBuilder.setGotoSettingButtonText("권한설정");
		permissionBuilder.setPermissions(permissions);
		permissionBuilder.check();
	}
    
    
}
