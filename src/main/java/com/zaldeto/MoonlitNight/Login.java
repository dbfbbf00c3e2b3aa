/*
 * Login screen, used for both typed credentials and Kakao sign-in. Both paths end in requestLogin,
 * which posts a multipart form to /auth/login and hands the response to LoginCallback. If no
 * device id has been set, onCreate sends the user back to Intro before wiring any views. Otherwise
 * it pre-fills the saved id and attaches the listener classes, each given this activity. The Kakao
 * callback fetches the user profile through LoginKakaoCallback. requestLogin reads socialType and
 * savedKakaoId from the activity, so they must be set before it runs.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import app.dialog.ProgressDialog;
import app.listener.LoginCallback;
import app.listener.KakaoLoginClickListener;
import app.listener.LoginClickListener;
import app.listener.LoginEditorActionListener;
import app.listener.LoginKakaoCallback;
import app.listener.LoginMenuClick;
import app.listener.LoginSignUpClick;

import com.kakao.sdk.auth.model.OAuthToken;

import kotlin.jvm.functions.Function2;
import com.kakao.sdk.user.UserApiClient;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.concurrent.TimeUnit;

public class Login extends Activity {

	/**
	 * Set in onCreate. The Kakao callback uses it as the context for its error toast.
	 */
	public static Login instance;

	public MyApplication app;
	public ProgressDialog loadingDialog;

	public EditText idField, pwField;
	public CheckBox saveIdCheckBox, autoLoginCheckBox;
	public LinearLayout loginButton, findIdPwButton, signupButton;
	public RelativeLayout kakaoLoginButton;

	/**
	 * Built in onCreate. It casts its two arguments to OAuthToken and Throwable, then returns
	 * null.
	 */
	public Function2 kakaoLoginCallback;

	/**
	 * requestLogin treats "Y" as a Kakao login and sends savedKakaoId as the login id. Any other
	 * value sends the typed id.
	 */
	public String socialType = "N";
	public String savedKakaoId = "";
	/**
	 * Comes from the "init" extra, defaulting to "N". Here it is only logged.
	 */
	public String initFlag = "N";

	@Override
	public final void onBackPressed() {

		// Confirming logs out, finishes every activity in the task and then ends the process with
		// System.exit(0). Cancelling just dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
		builder.setTitle("[" + getResources().getString(R.string.app_name) + " 종료]")
				.setMessage(getResources().getString(R.string.app_name) + " 서비스를 종료하시겠습니까?")
				.setCancelable(true)
				.setPositiveButton("종료", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						app.logout();
						finishAffinity();
						System.exit(0);
					}
				})
				.setNegativeButton("취소", null)
				.show();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		app = (MyApplication) getApplication();

		Login.instance = this;

		initFlag = "N";

		Intent i = getIntent();
		initFlag = i.getStringExtra("init") != null ? i.getStringExtra("init") : "N";
		Log.e("init", "init : " + initFlag);
		
		loadingDialog = new ProgressDialog(this);
		RequestHelpers.setWindowColor(0, loadingDialog.getWindow());
        
		// This is the same empty deviceId that Intro sets when ANDROID_ID is unusable. Returning
		// here skips all view lookups, so none of the listeners are attached.
		if (MyApplication.deviceId.equals("")) {
			finishAffinity();

			Intent intent = new Intent(getApplicationContext(), Intro.class);
			startActivity(intent);
			return;
		}

		idField = findViewById(R.id.mem_id);
		pwField = findViewById(R.id.mem_pw);
		saveIdCheckBox = findViewById(R.id.chk_save_id);
		autoLoginCheckBox = findViewById(R.id.chk_save_auto_login);
		loginButton = findViewById(R.id.login_submit);
		findIdPwButton = findViewById(R.id.find_id_pw_btn);
		signupButton = findViewById(R.id.signup_btn);

		kakaoLoginButton = findViewById(R.id.kakao_login_btn);
		kakaoLoginCallback = new Function2() {

			@Override
			public Object invoke(Object token, Object throwable) {
				OAuthToken oAuthToken = (OAuthToken) token;
				Throwable error = (Throwable) throwable;

				// The token is only logged. A non-null error leads to a toast. Otherwise, even
				// when both arguments are null, the user profile is requested.
				if (oAuthToken != null) {
					Log.e("user", "kakao token received");
				}

				if (error != null) {
					Log.e("kakao", "invoke: " + error.getLocalizedMessage());
					Toast.makeText(instance, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
				} else {
					UserApiClient apiClient = UserApiClient.getInstance();
					LoginKakaoCallback kakaoCallback = new LoginKakaoCallback(Login.this);
					apiClient.me(kakaoCallback);
				}
				return null;
			}
		};

		// An empty saved id means nothing was stored. The checkbox is ticked exactly when a saved
		// id exists.
		if (!app.getSavedUserId().equals(""))
			// set saved id
			idField.setText(app.getSavedUserId());
		// set saved check box state
		saveIdCheckBox.setChecked(!app.getSavedUserId().equals(""));

		loginButton.setOnClickListener(new LoginClickListener(this));
		pwField.setOnEditorActionListener(new LoginEditorActionListener(this));
		findIdPwButton.setOnClickListener(new LoginMenuClick(this));
		signupButton.setOnClickListener(new LoginSignUpClick(this));
		kakaoLoginButton.setOnClickListener(new KakaoLoginClickListener(this));
	}

	public static void requestLogin(Login login) {

		// The dialog is shown before the request and is not dismissed in this method.
		login.loadingDialog.show();

		String url = MyApplication.baseUrl + "/auth/login";

		MultipartBody.Builder builder = new MultipartBody.Builder();
		builder.addFormDataPart("device_id", MyApplication.deviceId);
		builder.addFormDataPart("app_version", "1.5");
		builder.addFormDataPart("is_postman", MyApplication.isPostman);
		builder.addFormDataPart("os_type", "aos");

		// The SNS type field is added only for Kakao logins. mem_connect_sns carries socialType in
		// both cases.
		if(login.socialType.equals("Y")){
			builder.addFormDataPart("mem_connect_sns_type", "kakao");
		}

		builder.setType(MultipartBody.FORM);
		builder.addFormDataPart("mem_connect_sns", login.socialType);
		builder.addFormDataPart("login_id", login.socialType.equals("Y") ? login.savedKakaoId : login.idField.getText().toString());
		// The password always comes from pwField, even in Kakao mode, where it may be empty.
		builder.addFormDataPart("login_pw", login.pwField.getText().toString());
		builder.build();

		MultipartBody body = builder.build();

		Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(url);
		requestBuilder.addHeader("header_key", "header_value");
		requestBuilder.post(body);
		Request request = requestBuilder.build();

		OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
		TimeUnit unit = TimeUnit.MINUTES;
		OkHttpClient client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);

		// The call is asynchronous. LoginCallback receives the activity and processes the server's
		// reply.
		client.newCall(request).enqueue(new LoginCallback(login));
	}
}
