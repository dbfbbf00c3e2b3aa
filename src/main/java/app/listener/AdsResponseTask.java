/*
 * Runnable that parses a JSON server reply for the InsAds screen and applies it according to
 * ads.requestType, turned into a number by Ordinals.ordinal. A reply without "result", or with a
 * result other than "OK", ends with a toast. An OK reply has its "data" either decrypted with
 * MyApplication.decryptToJson or read as a plain object. Case 2 fills existingAd and images and
 * builds the screen; case 3 confirms a save, refreshes the home and my-ads lists and closes the
 * screen; case 1 stores the member point; case 0 shows an address name. loadingDialog is dismissed
 * on every way out of run().
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.InsAds;
import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.MyAdsList;
import com.zaldeto.MoonlitNight.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import model.MemberInfo;
import model.PageInfo;
import model.AdOption;
import model.AdImage;
import model.AdItem;

import util.Ordinals;

public final class AdsResponseTask implements Runnable {

    /**
     * Raw response body, parsed once at the start of run().
     */
    private final String json;
    /**
     * Screen that receives the results; its existingAd, images, imageCount, locationText and
     * loadingDialog are read and written here.
     */
    private final InsAds ads;

    public AdsResponseTask(InsAds ads, String json) {
        this.ads = ads;
        this.json = json;
    }

    @Override
    public final void run() {
        InsAds ads = this.ads;
        try {
            JSONObject resp = new JSONObject(this.json);
            // Without a "result" key the reply can't be classified, so processing stops after a
            // toast and the dialog is closed.
            if (!resp.has("result")) {
                Toast.makeText(InsAds.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                ads.loadingDialog.dismiss();
                return;
            }
            String result = resp.getString("result");
            if (result.equals("OK")) {
                // data stays null when the reply has no "data" key. Cases 0 and 1 check for that
                // before use; in cases 2 and 3 a null data raises an exception that the catch
                // below handles.
                JSONObject data = null;
                if (resp.has("data")) {
                    // is_enc defaults to "Y", so when the key is absent the data value is treated
                    // as an encrypted string and passed to decryptToJson.
                    String isEnc = resp.optString("is_enc", "Y");
                    if (isEnc.equals("Y")) {
                        String enc = resp.optString("data", "");
                        data = MyApplication.decryptToJson(enc);
                    } else {
                        data = resp.getJSONObject("data");
                    }
                }

                AdItem ad = ads.existingAd;

                // The switch branches on this number, not on requestType itself. Values 0 to 3 are
                // handled; any other value does nothing except close the dialog at the end.
                int type = Ordinals.ordinal(ads.requestType);

                switch (type) {
                    // Detail load: copies the ad's fields from data into existingAd, using "" for
                    // any missing string, then builds the screen.
                    case 2:
                        // 상세 보기
                        ad.title = data.optString("adv_title", "");
                        // adv_category must be present as an object; getJSONObject throws
                        // otherwise, which skips the rest of this case.
                        JSONObject catObj = data.getJSONObject("adv_category");
                        ad.category.uid = catObj.optString("uid", "");
                        ad.category.name = catObj.optString("name", "");
                        ad.sido = data.optString("adv_sido", "");
                        ad.gungu = data.optString("adv_gungu", "");
                        ad.address = data.optString("adv_address", "");
                        data.optString("adv_location", "");
                        ad.lat = data.optString("adv_lat", "");
                        ad.lng = data.optString("adv_lng", "");
                        data.optString("map_lat", "");
                        data.optString("map_lng", "");
                        ad.mobile = data.optString("adv_mobile", "");
                        data.optString("adv_messenger", "");
                        ad.priceType = data.optString("adv_price_type", "");
                        ad.price = data.optString("adv_price", "");
                        data.optString("adv_party_type", "");
                        data.optString("adv_party_date", "");
                        data.optString("adv_business_type", "");
                        data.optString("adv_business_num", "");
                        data.optString("adv_style", "");
                        ad.summary = data.optString("adv_summary", "");
                        ad.contents = data.optString("adv_contents", "");
                        ad.advUse = data.optString("adv_use", "");
                        ad.advMain = data.optString("adv_main", "");
                        ad.limitDay = data.optString("adv_limit", "");
                        data.optString("adv_limit_text", "");
                        ad.nickname = data.optString("mem_nickname", "");
                        ad.memName = data.optString("mem_name", "");
                        ad.memSex = data.optString("mem_sex", "");
                        ad.memAge = data.optString("mem_age", "");
                        data.optString("mem_profile", "");

                        ad.showName = data.optString("show_name", "");
                        ad.showAge = data.optString("show_age", "");

                        // adv_option and adv_image are required arrays. Each option entry becomes
                        // an AdOption whose uid defaults to "0", appended after any options
                        // already in ad.options.
                        JSONArray optionArr = data.getJSONArray("adv_option");
                        if (optionArr.length() > 0) {
                            for (int i = 0; i < optionArr.length(); i++) {
                                JSONObject objOption = optionArr.getJSONObject(i);
                                AdOption option = new AdOption();
                                option.uid = objOption.optString("uid", "0");
                                option.name = objOption.optString("name", "");
                                ad.options.add(option);
                            }
                        }

                        // Each image entry is appended to ads.images and adds one to imageCount.
                        // For example, three entries raise a count of 0 to 3.
                        JSONArray imageArr = data.getJSONArray("adv_image");
                        if (imageArr.length() > 0) {
                            for (int i = 0; i < imageArr.length(); i++) {
                                JSONObject objImage = imageArr.getJSONObject(i);
                                AdImage image = new AdImage();
                                image.url = objImage.optString("file_url", "");
                                objImage.optString("file_uid", "");
                                image.fileUid = objImage.optString("file_uid", "");
                                ads.images.add(image);
                                ads.imageCount++;
                            }
                        }
                        // The views are built only after existingAd and images are filled, so
                        // setupViews runs with the loaded data in place.
                        ads.setupViews();
                        ads.bindClickListeners();
                        break;

                    case 3:
                        // Save result: the toast says "modified" when adType is "mod" and
                        // "registered" for any other value.
                        String message = ads.adType.equals("mod") ? "수정 되었습니다." : "등록 되었습니다.";
                        Toast.makeText(InsAds.instance, message, Toast.LENGTH_SHORT).show();
                        MemberInfo memS = MyApplication.memberInfo;
                        // result_point replaces the member's point when present; otherwise the
                        // current point is kept.
                        memS.point = data.optString("result_point", memS.point);

                        // The home list gets a fresh PageInfo and an emptied item list before
                        // loadAds, so it reloads from the start. This is skipped when homeView is
                        // null.
                        AdsListPanel hFrag = MainActivity.instance.homeTab.homeView;
                        if (hFrag != null) {
                            hFrag.page = new PageInfo();
                            hFrag.items.clear();
                            hFrag.setupRecycler();
                            hFrag.setupRecycler();
                            hFrag.loadAds();
                        }
                        // Reloaded only when MyAdsList.instance is set.
                        MyAdsList maInstance = MyAdsList.instance;
                        if (maInstance != null) {
                            maInstance.reload();
                        }

                        // The screen closes only after both lists have been asked to refresh.
                        ads.finish();

                        break;

                    // Initial load: requires a data key, then stores mem_point as the member's
                    // point ("0" if absent) before the screen is built.
                    case 1:
                        if (!resp.has("data")) {
                            Toast.makeText(InsAds.instance, "ERR Not data", Toast.LENGTH_SHORT).show();
                            ads.loadingDialog.dismiss();
                            return;
                        }
                        MemberInfo mem = MyApplication.memberInfo;
                        mem.point = data.optString("mem_point", "0");

                        ads.setupViews();
                        ads.bindClickListeners();
                        break;

                    // Location lookup: requires a data key, then writes address_name into
                    // locationText, or "" if absent.
                    case 0:
                        if (!resp.has("data")) {
                            Toast.makeText(InsAds.instance, "ERR Not data", Toast.LENGTH_SHORT).show();
                            ads.loadingDialog.dismiss();
                            return;
                        }
                        ads.locationText.setText(data.optString("address_name", ""));
                        break;

                    default:
                        break;
                }


            } else {
                // Non-OK result: handleAuthError gets the result code and message first, and the
                // toast appears only when it returns false. Both fall back to the same message,
                // "connection unstable, please try again shortly".
                String errMsg = resp.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                boolean isHandled = ads.app.handleAuthError(InsAds.instance, result, errMsg);

                if (!isHandled) {
                    Toast.makeText(InsAds.instance, resp.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                }
                ads.loadingDialog.dismiss();
                return;
            }
        } catch (Exception e) {
            // JSON parse errors, missing required keys and a null data all end up here.
            e.printStackTrace();
            ads.loadingDialog.dismiss();
        }
        // Reached after each switch case that breaks and after the catch, so the dialog closes
        // whichever way the processing ended.
        ads.loadingDialog.dismiss();
    }
}
