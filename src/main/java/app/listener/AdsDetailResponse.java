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
            // The dialog is closed before parsing because the early returns below leave the try
            // block without reaching the dismiss call after it.
            detail.loadingDialog.dismiss();
            final AdItem adv = detail.advData;
            JSONObject result = new JSONObject(json); // API 전체 응답 JSON 객체

            // Without a "result" key nothing is parsed, and neither adv nor imageList is touched.
            if (!result.has("result")) {
                Toast.makeText(AdsDetail.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }

            String res = result.getString("result");
            // handleAuthError gets the first chance at any non-OK result. If it returns false, the
            // server's err_msg is shown, or the generic message when err_msg is absent.
            if (!res.equals("OK")) {
                // app.handleAuthError 가 오류를 처리한 경우 true 를 반환합니다.
                if (detail.app.handleAuthError(AdsDetail.instance, res, result.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) return;

                Toast.makeText(AdsDetail.instance, result.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                return;
            }

            // obj stays null when the response has no "data" key. The first obj.optString below
            // then throws, and the catch block only logs and closes the dialog.
            JSONObject obj = null;
            if (result.has("data")) {
                // A missing "is_enc" flag is treated as "Y", so the payload is decrypted by
                // default.
                String isEnc = result.optString("is_enc", "Y");
                if (isEnc.equals("Y")) {
                    obj = MyApplication.decryptToJson(result.optString("data", ""));
                } else {
                    obj = result.getJSONObject("data");
                }
            }

            // 로드 모드에 따라 처리합니다. (0: 상세 데이터 표시, 1: 차단 안내)
            String msg = "";
            // Only mode 0 goes on to map the data. Mode 1 shows the block notice and returns, and
            // any other mode returns silently; in both cases the views are not populated.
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

            adv.advUid = obj.optString("adv_uid", "");
            adv.title = obj.optString("adv_title", "");
            // getJSONObject throws when "adv_category" is missing. That aborts the rest of the
            // mapping, but fields already copied into adv stay set. "adv_option" and "adv_image"
            // below are required arrays in the same way.
            JSONObject category = obj.getJSONObject("adv_category");
            adv.category.uid = category.optString("uid", "");
            adv.category.name = category.optString("name", "");
            adv.sido = obj.optString("adv_sido", "");
            adv.gungu = obj.optString("adv_gungu", "");
            adv.address = obj.optString("adv_address", "");
            obj.optString("adv_location", "");
            // Coordinates stay strings and default to "0", not to an empty string.
            adv.lat = obj.optString("adv_lat", "0");
            adv.lng = obj.optString("adv_lng", "0");
            obj.optString("map_lat", "");
            obj.optString("map_lng", "");
            adv.mobile = obj.optString("adv_mobile", "");
            obj.optString("adv_messenger", "");
            adv.priceType = obj.optString("adv_price_type", "");
            adv.price = obj.optString("adv_price", "");
            obj.optString("adv_party_type", "");
            obj.optString("adv_party_date", "");
            obj.optString("adv_business_type", "");
            obj.optString("adv_business_num", "");
            obj.optString("adv_style", "");
            adv.summary = obj.optString("adv_summary", "");
            adv.contents = obj.optString("adv_contents", "");
            adv.advUse = obj.optString("adv_use", "");
            adv.advMain = obj.optString("adv_main", "");
            adv.limitDay = obj.optString("adv_limit", "");
            obj.optString("adv_limit_text", "");
            adv.memUid = obj.optString("reg_mem_uid", "");
            adv.nickname = obj.optString("mem_nickname", "");
            adv.memName = obj.optString("mem_name", "");
            adv.memSex = obj.optString("mem_sex", "");
            adv.memAge = obj.optString("mem_age", "");
            obj.optString("mem_profile", "");
            adv.showName = obj.optString("show_name", "");
            adv.showAge = obj.optString("show_age", "");
            adv.businessName = obj.optString("mem_business_name", "");

            JSONArray advOption = obj.getJSONArray("adv_option");
            // Options are appended to the existing adv.options list, and an empty array adds
            // nothing.
            if (advOption.length() > 0) { // 서버에서 가져온 옵션 정보
                for (int i = 0; i < advOption.length(); i++) {
                    JSONObject option = advOption.getJSONObject(i);

                    AdOption a = new AdOption();
                    a.uid = option.optString("uid", "0");
                    a.name = option.optString("name", "");

                    adv.options.add(a);

                }
            }

            JSONArray advImage = obj.getJSONArray("adv_image");
            ArrayList<AdImage> imageList = detail.imageList; // 상세 페이지에 표시할 이미지 리스트
            if (advImage.length() > 0) { // 서버에서 가져온 이미지 리스트
                for (int i = 0; i < advImage.length(); i++) {
                    JSONObject img = advImage.getJSONObject(i);

                    AdImage a = new AdImage();
                    a.url = img.optString("file_url", "");
                    imageList.add(a);
                }
            } else { // 데이터가 없는 경우 기본 이미지 표시
                AdImage a = new AdImage();
                a.url = MyApplication.baseUrl + "/upload/adv/detail.png";
                imageList.add(a);
            }
            // Views and listeners are set only after every field and image has been mapped. Any
            // exception above skips both calls.
            detail.populateViews();
            detail.setListeners();
        } catch (Exception e) {
            e.printStackTrace();
            detail.loadingDialog.dismiss();
        }
        detail.loadingDialog.dismiss();
    }
}
