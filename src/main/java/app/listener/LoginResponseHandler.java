/*
 * Takes the login reply string and must run on the UI thread, because it dismisses a dialog, shows
 * toasts and starts activities. After a missing result or an error code, Login stays open for
 * another try. Only an OK reply saves state, in a fixed order: tokens first, then the login
 * preferences, then member info. Then it picks between answering a caller and starting the main
 * screen, and finishes Login.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;

import com.zaldeto.MoonlitNight.Login;
import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.SignUpSelect;

import org.json.JSONObject;

/**
 * Runs on the UI thread with the /auth/login reply. On success it stores the tokens, the saved id,
 * the auto-login choice and the member info, then returns RESULT_OK to a screen that asked for the
 * login (request 5431) or opens MainActivity. A Kakao account that is not a member yet goes on to
 * the Kakao sign-up.
 */
public final class LoginResponseHandler implements Runnable {
	public final Login login;
	/**
	 * Raw reply text, parsed only inside run().
	 */
	public final String json;

	public LoginResponseHandler(final Login login, final String json) {
		this.login = login;
		this.json = json;
	}

	@Override
	public final void run() {
		final Login login = this.login;
		try {
			login.loadingDialog.dismiss();
			final JSONObject object = new JSONObject(json);
			if (!object.has("result")) {
				MyApplication.makeToast(Login.instance, "ERR Not result").show();
				return;
			}

			String result = object.getString("result");
			if (!result.equals("OK")) {
				String errMsg = object.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
				// A true return means the application took over the error, so no toast and no
				// sign-up follow.
				if (login.app.handleAuthError(Login.instance, result, errMsg)) return;
				MyApplication.makeToast(Login.instance, errMsg).show();
				// socialType "Y" marks a social login; only the NG_not_member code forwards the
				// stored id to SignUpSelect, after the toast.
				if (login.socialType.equals("Y") && result.equals("NG_not_member")) {
					Intent signUp = new Intent(Login.instance, SignUpSelect.class);
					signUp.putExtra("sign_type", "kakao");
					signUp.putExtra("kakao_id", login.savedKakaoId);
					login.startActivity(signUp);
				}
				return;
			}

			// A missing is_enc flag counts as "Y", as in the other handlers.
			JSONObject data = object.optString("is_enc", "Y").equals("Y")
					? MyApplication.decryptToJson(object.optString("data", ""))
					: object.getJSONObject("data");

			// Slot 1 holds the access token and slot 2 the refresh token; when a field is absent,
			// an empty string is stored.
			login.app.saveToken(1, data.optString("access_token", ""));
			login.app.saveToken(2, data.optString("refresh_token", ""));
			// The id is kept only when "save id" is ticked; a Kakao login keeps the typed field.
			login.app.setSavedUserId(login.saveIdCheckBox.isChecked() ? login.idField.getText().toString() : "");
			login.app.setAutoLogin(login.autoLoginCheckBox.isChecked());
			MyApplication.saveMemberInfo(data);

			// A screen that started Login for a result and is still open gets RESULT_OK and repeats
			// its request. Otherwise (MainActivity finished itself in onResume, or no caller)
			// MainActivity starts on a fresh task.
			boolean mainGone = MainActivity.instance == null || MainActivity.instance.isFinishing();
			// Example: a caller other than MainActivity always gets RESULT_OK, and MainActivity as
			// caller gets it only while its instance exists and is not finishing.
			if (login.getCallingActivity() != null && !(login.getCallingActivity().getClassName().equals(MainActivity.class.getName()) && mainGone)) {
				login.setResult(Activity.RESULT_OK);
			} else {
				Intent intent = new Intent(Login.instance, MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				login.startActivity(intent);
			}
			// Login finishes on both branches, so a RESULT_OK set above reaches the caller.
			login.finish();
		} catch (Exception e) {
			// JSON or decryption failures close the dialog with no message, and Login stays open.
			e.printStackTrace();
			login.loadingDialog.dismiss();
		}
	}
}
