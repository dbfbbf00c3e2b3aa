/*
 * Parses the ad-detail response body and, when the server reports "OK", copies its fields into the
 * detail screen's existing AdItem. It then appends the ad's images to the screen's image list and
 * calls populateViews followed by setListeners. The loading dialog is closed first. A missing
 * "result" key or a non-OK result ends in a toast or in handleAuthError. A JSON or decryption
 * exception is printed and only closes the dialog, so the views are never populated.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.AdsDetail;
import com.zaldeto.MoonlitNight.MyApplication;

import java.util.ArrayList;

import model.AdImage;
import model.AdItem;
import model.AdOption;
import org.json.JSONArray;
import org.json.JSONObject;
import util.Ordinals;

/*
 * 광고 상세 조회 API 응답을 처리하는 Runnable 입니다.
 * JSON 응답을 파싱하여 광고 데이터를 AdItem 객체에 매핑하고,
 * 응답 이미지 리스트(ArrayList<AdImage>)에 추가한 후
 * AdsDetail 의 뷰 표시 함수(populateViews, setListeners)를 호출합니다.
 */
public final class AdsDetailResponse implements Runnable {

    /**
     * Screen whose advData, imageList, loadingDialog, app and loadMode are read and mutated here;
     * json is the raw response body.
     */
    public final AdsDetail detail;
    public final String json;

    public AdsDetailResponse(AdsDetail adsDetail, String responseBody) {
        detail = adsDetail;
        json = responseBody;
    }

    @Override
    public final void run() {
        AdsDetail detail = this.detail;

        try {
            // Closed up front so that every early return below leaves the dialog dismissed.
            detail.loadingDialog.dismiss();
            final AdItem adv = detail.advData;
            JSONObject result = new JSONObject(json); // API 전체 응답 JSON 객체

            // Without a "result" key nothing is parsed and no AdItem field is touched.
            if (!result.has("result")) {
                Toast.makeText(AdsDetail.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }

            String res = result.getString("result");
            // Any value other than exactly "OK" is an error: handleAuthError gets the first
            // chance, otherwise the server's err_msg (or the default message) is toasted.
            if (!res.equals("OK")) {
                // app.handleAuthError 가 오류를 처리한 경우 true 를 반환합니다.
                if (detail.app.handleAuthError(AdsDetail.instance, res, result.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) return;

                Toast.makeText(AdsDetail.instance, result.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                return;
            }

            // data stays null when the response has no "data" key. The first data.optString below
            // then throws, and the catch block only logs and closes the dialog.
            JSONObject data = null;
            if (result.has("data")) {
                // is_enc defaults to "Y", so a response that omits it is treated as encrypted and
                // its "data" string goes through decryptToJson.
                String isEnc = result.optString("is_enc", "Y");
                if (isEnc.equals("Y")) {
                    data = MyApplication.decryptToJson(result.optString("data", ""));
                } else {
                    data = result.getJSONObject("data");
                }
            }

            // 로드 모드에 따라 처리합니다. (0: 상세 데이터 표시, 1: 차단 안내)
            String msg = "";
            // Mode 0 falls through to field mapping; mode 1 toasts the block notice and returns
            // with advData untouched; any other mode returns silently.
            switch (Ordinals.ordinal(detail.loadMode)) {
                case 0: break;
                case 1:
                    msg = "차단 되었습니다. 새로고침 이후 모든 서비스에서 해당 유저는 제외됩니다.";
                    Toast.makeText(AdsDetail.instance, msg, Toast.LENGTH_SHORT).show();
                    detail.loadingDialog.dismiss();
                    return;
                default:
                    detail.loadingDialog.dismiss();
                    return;
            }

            // Missing string keys become "" (lat and lng become "0"), but adv_category, adv_option
            // and adv_image use get* calls that throw when absent, sending control to the catch
            // before any view is drawn.
            adv.advUid = data.optString("adv_uid", "");
            adv.title = data.optString("adv_title", "");
            JSONObject category = data.getJSONObject("adv_category");
            adv.category.uid = category.optString("uid", "");
            adv.category.name = category.optString("name", "");
            adv.sido = data.optString("adv_sido", "");
            adv.gungu = data.optString("adv_gungu", "");
            adv.address = data.optString("adv_address", "");
            data.optString("adv_location", "");
            adv.lat = data.optString("adv_lat", "0");
            adv.lng = data.optString("adv_lng", "0");
            data.optString("map_lat", "");
            data.optString("map_lng", "");
            adv.mobile = data.optString("adv_mobile", "");
            data.optString("adv_messenger", "");
            adv.priceType = data.optString("adv_price_type", "");
            adv.price = data.optString("adv_price", "");
            data.optString("adv_party_type", "");
            data.optString("adv_party_date", "");
            data.optString("adv_business_type", "");
            data.optString("adv_business_num", "");
            data.optString("adv_style", "");
            adv.summary = data.optString("adv_summary", "");
            adv.contents = data.optString("adv_contents", "");
            adv.advUse = data.optString("adv_use", "");
            adv.advMain = data.optString("adv_main", "");
            adv.limitDay = data.optString("adv_limit", "");
            data.optString("adv_limit_text", "");
            adv.memUid = data.optString("reg_mem_uid", "");
            adv.nickname = data.optString("mem_nickname", "");
            adv.memName = data.optString("mem_name", "");
            adv.memSex = data.optString("mem_sex", "");
            adv.memAge = data.optString("mem_age", "");
            data.optString("mem_profile", "");
            adv.showName = data.optString("show_name", "");
            adv.showAge = data.optString("show_age", "");
            adv.businessName = data.optString("mem_business_name", "");

            // Options are appended to adv.options; nothing here clears the list first.
            JSONArray advOption = data.getJSONArray("adv_option");
            if (advOption.length() > 0) { // 서버에서 가져온 옵션 정보
                for (int i = 0; i < advOption.length(); i++) {
                    JSONObject option = advOption.getJSONObject(i);

                    AdOption adOption = new AdOption();
                    // An option without a uid gets "0".
                    adOption.uid = option.optString("uid", "0");
                    adOption.name = option.optString("name", "");

                    adv.options.add(adOption);

                }
            }

            JSONArray advImage = data.getJSONArray("adv_image");
            ArrayList<AdImage> imageList = detail.imageList; // 상세 페이지에 표시할 이미지 리스트
            // Each entry adds one AdImage from file_url (3 entries add 3). An empty array adds a
            // single placeholder under baseUrl, so the list gains at least one image.
            if (advImage.length() > 0) { // 서버에서 가져온 이미지 리스트
                for (int i = 0; i < advImage.length(); i++) {
                    JSONObject img = advImage.getJSONObject(i);

                    AdImage image = new AdImage();
                    image.url = img.optString("file_url", "");
                    imageList.add(image);
                }
            } else { // 데이터가 없는 경우 기본 이미지 표시
                AdImage image = new AdImage();
                image.url = MyApplication.baseUrl + "/upload/adv/detail.png";
                imageList.add(image);
            }
            // Runs only after every field and image is set, so populateViews sees complete data,
            // and listeners are attached after the views exist.
            detail.populateViews();
            detail.setListeners();
        } catch (Exception e) {
            e.printStackTrace();
            detail.loadingDialog.dismiss();
        }
        detail.loadingDialog.dismiss();
    }
}
