/*
 * On a tap, offers report, block or cancel for the member shown on ProfileDetail. Your own
 * profile, where the uids match, gets a toast instead. Report opens the filing screen with
 * category "user" and the member uid. Block asks for confirmation first, and only then sets the
 * request type and sends request 1.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.ProfileDetail;
import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.WindowFiling;

import androidx.appcompat.view.menu.FormHelpers;

public final class ProfileReportClickListener implements View.OnClickListener {
	public final ProfileDetail profile;

	public ProfileReportClickListener(final ProfileDetail profile) {
		this.profile = profile;
	}

	@Override
	public void onClick(View v) {
		// The logged-in member's uid comes first in the comparison, so it must be non-null. The
		// viewed profile's uid may be empty but is compared as it is.
		if (!MyApplication.memberInfo.memUid.equals(profile.profile.memUid)) {
			CharSequence[] items = {"신고하기", "차단하기", "취소"};
			AlertDialog.Builder dialog = new AlertDialog.Builder(ProfileDetail.instance, R.style.AlertDialogCustom);
			dialog.setTitle("신고 및 차단 선택")
					.setCancelable(true)
					.setItems(items,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int item) {
									// The item index follows the order of `items`. Index 2,
									// "cancel", has no case, so choosing it only closes the list.
									switch (item) {
										case 0:
											Intent intent = new Intent(ProfileDetail.instance, WindowFiling.class);
											intent.putExtra("rp_category", "user");
											intent.putExtra("category_uid", profile.profile.memUid);
											profile.startActivity(intent);
											break;
										case 1:
											FormHelpers.describe(new AlertDialog.Builder(ProfileDetail.instance, R.style.AlertDialogCustom),
															"[차단하기]",
															"해당 사용자를 차단 하시겠습니까?" + "\n" + "차단 이후 모든 광고 및 커뮤니티에 노출 되지 않습니다." + "\n\n" +
															"차단해제는 더보기 차단 목록에서 해제 하실수 있습니다.",
															true)
													.setPositiveButton("차단하기",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(DialogInterface dialog, int whichButton) {
																	// `requestType` is set before the request is sent,
																	// so the reply task branches on the block action and
																	// not on an earlier request.
																	profile.requestType = 1;
																	profile.sendRequest(1);
																}
															})
													.setNegativeButton("취소", null)
													.show();
											break;
									}
								}
							})
					.show();
		} else {
			Toast.makeText(ProfileDetail.instance, "자신의 등록 글을 신고 혹은 차단 할수 없습니다.", Toast.LENGTH_SHORT).show();
		}
	}
}
