/*
 * Handles a profile-screen reply on the UI thread. It closes the progress dialog and checks
 * `result`, letting the app's auth handler act before an error toast. It then takes `data`,
 * decrypting it unless `is_enc` is set to a value other than "Y". `profile.requestType` picks the
 * branch. One branch only confirms a block. The other copies the member fields into the screen's
 * shared MemberInfo, binds them, and wires the back, message and report buttons.
 */
package app.listener;

import android.widget.ImageView;
import android.widget.Toast;

import model.MemberInfo;
import util.Ordinals;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.ProfileDetail;
import com.zaldeto.MoonlitNight.R;

import org.json.JSONObject;

public final class ProfileDetailResponseTask implements Runnable {
	public final ProfileDetail profile;
	public final String json;

	public ProfileDetailResponseTask(final ProfileDetail profile, final String json) {
		this.profile = profile;
		this.json = json;
	}

	@Override
	public void run() {
		// This is the activity's own MemberInfo, filled in place, so later reads of
		// `profile.profile` see the loaded member.
		final MemberInfo info = profile.profile;
		try {
			profile.progressDialog.dismiss();
			JSONObject response = new JSONObject(json);
			if (!response.has("result")) {
				Toast.makeText(ProfileDetail.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
				return;
			}
			String result = response.getString("result");
			if (!result.equals("OK")) {
				if (profile.app.handleAuthError(ProfileDetail.instance, result,
						response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) {
					return;
				}
				Toast.makeText(ProfileDetail.instance,
						response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
				return;
			}
			JSONObject data = null;
			if (response.has("data")) {
				String isEnc = response.optString("is_enc", "Y");
				if (isEnc.equals("Y")) {
					data = MyApplication.decryptToJson(response.optString("data", ""));
				} else {
					data = response.getJSONObject("data");
				}

			}

			// Only two outcomes are handled. Any other value from `Ordinals.ordinal` falls through
			// with the dialog closed and nothing else done.
			switch (Ordinals.ordinal(profile.requestType)) {
				case 0:
					Toast.makeText(ProfileDetail.instance, "차단 되었습니다. 새로고침 이후 모든 서비스에서 해당 유저는 제외됩니다.",
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					// `data` is null when the reply had no `data` key. This line then throws and
					// goes to the catch block, before any field or button is set.
					info.memUid = data.optString("mem_uid", "");
					data.optString("mem_type", "");
					info.memIsClient = data.optString("mem_is_client", "");
					info.memId = data.optString("mem_id", "");
					info.memEmail = data.optString("mem_email", "");
					info.memName = data.optString("mem_name", "");
					info.showName = data.optString("show_name", "");
					info.memNickname = data.optString("mem_nickname", "");
					info.memSex = data.optString("mem_sex", "");
					info.showAge = data.optString("show_age", "");
					info.memAge = data.optString("mem_age", "");
					data.optString("apn_flag", "");
					info.memProfile = data.optString("mem_profile", "");
					info.memUserBusinessType = data.optString("mem_user_business_type", "");
					info.memUserLocation = data.optString("mem_user_location", "");
					info.memUserContents = data.optString("mem_user_contents", "");
					data.optString("mem_lat", "");
					data.optString("mem_lng", "");
					data.optString("push_token", "");
					info.distance = data.optString("distance", "");

					profile.bindProfile();

					// Listeners are attached only after the fields are filled. The report listener
					// compares `profile.profile.memUid`, so it needs the loaded member.
					ImageView closeButton = profile.findViewById(R.id.back_btn);
					closeButton.setOnClickListener(new ProfileCloseClick(profile));
					profile.chatSendButton.setOnClickListener(new ProfileMessageClickListener(profile));
					profile.reportButton.setOnClickListener(new ProfileReportClickListener(profile));
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			profile.progressDialog.dismiss();
		}
	}
}
