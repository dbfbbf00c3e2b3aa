/*
 * Runs on the UI thread to apply a MyPage server reply. The loading dialog is dismissed first. The
 * JSON must then have a result of OK, and a non-OK result is offered to the app's auth-error
 * handler before any toast. The optional data field is decrypted or read, and the ordinal of
 * myPage.step decides what happens next: loading the profile into memberInfo and the screen,
 * saving after an edit, clearing login state after withdrawal, chaining into the withdrawal
 * request, or accepting a checked nickname.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.MyPage;

import model.AddressData;
import model.MemberInfo;

import org.json.JSONObject;

import util.Ordinals;

public final class MyPageUpdateTask implements Runnable {
    public final MyPage myPage;
    public final String json;

    public MyPageUpdateTask(MyPage myPage, String json) {
        this.myPage = myPage;
        this.json = json;
    }

    @Override
    public final void run() {
        MyPage myPage = this.myPage;
        JSONObject data;
        try {
            // The loading dialog is dismissed before any parsing, so every early return below
            // leaves it closed. The catch block dismisses it again.
            myPage.loadingDialog.dismiss();
            JSONObject response = new JSONObject(this.json);

            String errMsg;
            if (!response.has("result")) {
                MyPage current = MyPage.instance;
                Toast.makeText(current, "ERR Not result", Toast.LENGTH_SHORT).show();

                return;
            }

            String result = response.getString("result");
            if (!result.equals("OK")) {
                MyApplication app = myPage.app;
                errMsg = response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                // When handleAuthError returns true, it has taken care of this result itself, and
                // no toast is shown here.
                if (app.handleAuthError(MyPage.instance, result, errMsg)) {
                    return;
                }
                Toast.makeText(MyPage.instance, response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                return;
            }

            // A missing data field yields null rather than an error. Case 0 rejects null
            // explicitly, while case 1 passes whatever data holds to saveMemberInfo without
            // checking.
            if (!response.has("data")) {
                data = null;
            } else if (response.optString("is_enc", "Y").equals("Y")) {
                String encrypted = response.optString("data", "");
                data = MyApplication.decryptToJson(encrypted);
            } else {
                data = response.getJSONObject("data");
            }
            // Ordinals 0 to 4 are handled; there is no default, so any other ordinal does nothing
            // after the dialog is closed.
            switch (Ordinals.ordinal(myPage.step)) {
                case 0: {
                    // Without a member object the profile cannot be filled, so a long toast saying
                    // the information is invalid is shown and nothing is bound.
                    if (data == null || !data.has("member")) {
                        Toast.makeText(MyPage.instance, "잘못된 정보입니다.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    JSONObject member = data.getJSONObject("member");
                    myPage.memberInfo.memUid = member.optString("mem_uid", "");
                    member.optString("reg_date", "");
                    member.optString("reg_time", "");
                    member.optString("reg_ip", "");
                    member.optString("mem_type", "");
                    myPage.memberInfo.memIsClient = member.optString("mem_is_client", "");
                    myPage.memberInfo.memId = member.optString("mem_id", "");
                    myPage.memberInfo.memEmail = member.optString("mem_email", "");
                    myPage.memberInfo.showName = member.optString("show_name", "");
                    myPage.memberInfo.memName = member.optString("mem_name", "");
                    myPage.memberInfo.memNickname = member.optString("mem_nickname", "");
                    // The nickname is kept a second time in originalNickname; case 4 later
                    // replaces it with the edited text once the server accepts that nickname.
                    myPage.originalNickname = member.optString("mem_nickname", "");
                    myPage.memberInfo.memSex = member.optString("mem_sex", "");
                    member.optString("mem_birth", "");
                    myPage.memberInfo.showAge = member.optString("show_age", "");
                    myPage.memberInfo.memAge = member.optString("mem_age", "");
                    member.optString("mem_mobile", "");
                    member.optString("apn_flag", "");
                    myPage.memberInfo.point = member.optString("mem_point", "");
                    myPage.memberInfo.memScore = member.optString("mem_score", "");
                    member.optString("mem_device", "");
                    member.optString("cnt_login", "");
                    member.optString("mem_status", "");
                    member.optString("mem_block_date", "");
                    member.optString("mem_block_time", "");
                    member.optString("mem_block_memo", "");
                    member.optString("mem_leave_date", "");
                    member.optString("mem_leave_time", "");
                    member.optString("mem_connect_sns", "");
                    member.optString("mem_connect_sns_type", "");
                    // mem_business_type is written to both memberInfo.businessVerified and
                    // myPage.businessType. In the same way, mem_business_category feeds bannerCode
                    // here and businessCategory further down.
                    myPage.memberInfo.businessVerified = member.optString("mem_business_type", "");
                    myPage.businessType = member.optString("mem_business_type", "");
                    myPage.memberInfo.memBusinessNum = member.optString("mem_business_num", "");
                    myPage.memberInfo.memBusinessName = member.optString("mem_business_name", "");
                    myPage.memberInfo.bannerCode = member.optString("mem_business_category", "");
                    member.optString("mem_business_postcode", "");
                    member.optString("mem_business_zonecode", "");
                    member.optString("mem_business_roadAddress", "");
                    member.optString("mem_business_jibunAddress", "");
                    myPage.memberInfo.memBusinessAddress = member.optString("mem_business_address", "");
                    member.optString("mem_business_lnt", "");
                    member.optString("mem_business_lot", "");
                    myPage.memberInfo.memUserBusinessType = member.optString("mem_user_business_type", "");
                    myPage.memberInfo.memUserLocation = member.optString("mem_user_location", "");
                    myPage.memberInfo.memUserContents = member.optString("mem_user_contents", "");
                    member.optString("mem_lat", "");
                    member.optString("mem_lng", "");
                    myPage.memberInfo.memProfile = member.optString("mem_profile", "");
                    member.optString("push_token", "");
                    member.optString("auto_login", "");
                    member.optString("profile_url", "");
                    // The profile image holder's url mirrors memProfile, and businessFileData.url
                    // below mirrors businessFileUrl in the same way.
                    myPage.profileImageData.url = member.optString("mem_profile", "");
                    myPage.memberInfo.adsCount = member.optString("adv_length", "");
                    myPage.memberInfo.businessFileUrl = member.optString("mem_business_file_url", "");
                    myPage.businessCategory = member.optString("mem_business_category", "");
                    myPage.businessFileData.url = member.optString("mem_business_file_url", "");
                    myPage.userBusinessType = member.optString("mem_user_business_type", "");
                    myPage.userLocation = member.optString("mem_user_location", "");
                    // Business address parts are copied into the businessAddress object field by
                    // field, keeping the server's lnt and lot names. Missing keys become empty
                    // strings.
                    AddressData bizAddr = myPage.businessAddress;
                    bizAddr.zonecode = member.optString("mem_business_zonecode", "");
                    bizAddr.postcode = member.optString("mem_business_postcode", "");
                    bizAddr.roadAddress = member.optString("mem_business_roadAddress", "");
                    bizAddr.jibunAddress = member.optString("mem_business_jibunAddress", "");
                    bizAddr.lnt = member.optString("mem_business_lnt", "");
                    bizAddr.lot = member.optString("mem_business_lot", "");
                    // advertise is optional. When it is present but lacks use_status, useStatus
                    // becomes N; when it is absent, useStatus keeps its previous value.
                    if (data.has("advertise")) {
                        JSONObject adv = data.getJSONObject("advertise");
                        adv.optString("adv_uid", "");
                        adv.optString("adv_title", "");
                        adv.optString("limit_text", "");
                        myPage.memberInfo.advertise.useStatus = adv.optString("use_status", "N");
                    }

                    // The whole data object is saved once all fields have been copied. Binding
                    // comes after that so the views read the filled memberInfo, and click
                    // listeners are set up only after a successful load.
                    MyApplication.saveMemberInfo(data);
                    myPage.bindMemberInfo();
                    myPage.setupClickListeners();
                    return;
                }
                case 1: {
                    // After an edit, the reply data is saved, an "edited" toast is shown and the
                    // screen closes.
                    MyApplication.saveMemberInfo(data);
                    MyPage current = MyPage.instance;
                    Toast.makeText(current, "수정되었습니다.", Toast.LENGTH_SHORT).show();
                    myPage.finish();
                    return;
                }
                case 2: {
                    MyPage current = MyPage.instance;
                    // After withdrawal, auto-login is turned off, the shared static memberInfo is
                    // replaced by an empty one, tokens 2 and 1 are overwritten with empty strings,
                    // and finishAffinity closes this activity together with the ones below it in
                    // the task.
                    Toast.makeText(current, "탈퇴 되었습니다.", Toast.LENGTH_SHORT).show();

                    MyApplication app = myPage.app;
                    app.setAutoLogin(false);
                    MyApplication.memberInfo = new MemberInfo();
                    myPage.app.setAutoLogin(false);
                    myPage.app.saveToken(2, "");
                    myPage.app.saveToken(1, "");
                    myPage.finishAffinity();
                    return;
                }
                case 3: {
                    // step is changed before requestApi(2) is sent, so the next reply is
                    // dispatched with the new step instead of coming back to this case.
                    myPage.step = 2;
                    myPage.requestApi(2);
                    return;
                }
                case 4: {
                    MyPage current = MyPage.instance;
                    Toast.makeText(current, "사용할 수 있는 닉네임 입니다.", Toast.LENGTH_SHORT).show();
                    // The server accepted the nickname, so the current edit text becomes the new
                    // reference value in originalNickname.
                    myPage.originalNickname = myPage.nicknameEdit.getText().toString();
                    return;
                }
            }
        }catch (Exception e) {
            // Any parse, decrypt or binding exception ends here with a generic network-instability
            // toast.
            e.printStackTrace();
            myPage.loadingDialog.dismiss();
            Toast.makeText(MyPage.instance, "통신이 불안정 합니다. 잠시후 시도해주세요.", Toast.LENGTH_SHORT).show();
        }
    }
}
