/*
 * Handles InsBamStar's server reply on the UI thread in one of two modes chosen from requestType.
 * In mode 0 it copies the post fields into editSource, adds each attached file to images while
 * counting imageCount up, then calls setupContent and bindListeners. In mode 1 it shows a
 * registered or edited toast by insType, resets the main screen's blog tab if present, and
 * finishes the activity. An error result first goes to handleAuthError or a toast.
 */
package app.listener;

import android.widget.Toast;

import com.zaldeto.MoonlitNight.BlogTab;
import com.zaldeto.MoonlitNight.InsBamStar;
import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.MyApplication;

import model.AdImage;
import model.BoardDetail;
import util.Ordinals;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PostSubmitResult implements Runnable {

    private final InsBamStar activity;

    private final String json;

    public PostSubmitResult(InsBamStar activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    public final void run() {
        InsBamStar star = this.activity;
        String json = this.json;
        try {
            JSONObject responseJson = new JSONObject(json);
            if (!responseJson.has("result")) {
                Toast.makeText(InsBamStar.instance, "ERR Not result", Toast.LENGTH_SHORT).show();
                star.progressDialog.dismiss();
                return;
            }

            String result = responseJson.getString("result");
            if (!result.equals("OK")) {
                if (star.app.handleAuthError(InsBamStar.instance, result, responseJson.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."))) {
                    star.progressDialog.dismiss();
                    return;
                }
                Toast.makeText(InsBamStar.instance, responseJson.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요."), Toast.LENGTH_SHORT).show();
                star.progressDialog.dismiss();
                return;
            }

            JSONObject dataObject = null;
            if (responseJson.has("data")) {
                // is_enc defaults to "Y", so a reply without the flag is decrypted by
                // MyApplication.decryptToJson.
                if (responseJson.optString("is_enc", "Y").equals("Y")) {
                    dataObject = MyApplication.decryptToJson(responseJson.optString("data", ""));
                } else {
                    dataObject = responseJson.getJSONObject("data");
                }
            }

            // The mode is read from the activity when the reply arrives, so the branch follows
            // whatever requestType holds at that moment.
            int mode = star.requestType;
            BoardDetail item = star.editSource;
            try {
                // An ordinal other than 0 or 1 takes neither branch and only reaches the final
                // dismiss.
                if (Ordinals.ordinal(mode) != 0) {
                    if (Ordinals.ordinal(mode) == 1) {
                        String message;
                        // Only insType "ins" gives the registered message; every other value shows
                        // the edited one.
                        if (star.insType.equals("ins")) {
                            message = "등록 되었습니다.";
                        } else {
                            message = "수정 되었습니다.";
                        }
                        Toast.makeText(InsBamStar.instance, message, Toast.LENGTH_SHORT).show();
                        BlogTab fragment = MainActivity.instance.blogTab;
                        // A null blogTab skips the reset, and the activity still finishes.
                        if (fragment != null) {
                            fragment.reset();
                        }
                        star.finish();
                    }
                } else {
                    // item is editSource; a null editSource or a null dataObject throws here and
                    // lands in the inner catch.
                    item.uid = dataObject.optString("bl_uid", "");
                    item.category = dataObject.optString("bl_category", "");
                    item.title = dataObject.optString("bl_title", "");
                    item.contents = dataObject.optString("bl_contents", "");
                    item.categoryUid = dataObject.optString("bl_category_uid", "");
                    // getJSONArray throws when file is absent, after the text fields above were
                    // copied, so setupContent and bindListeners do not run.
                    JSONArray files = dataObject.getJSONArray("file");
                    if (files.length() > 0) {
                        for (int i = 0; i < files.length(); i++) {
                            JSONObject file = files.getJSONObject(i);
                            AdImage image = new AdImage();
                            image.url = file.optString("file_url", "");
                            file.optString("file_uid", "");
                            image.fileUid = file.optString("file_uid", "");
                            star.images.add(image);
                            // imageCount is not reset here, so it keeps counting across every
                            // reply handled for this activity.
                            star.imageCount += 1;
                        }
                    }
                    star.setupContent();
                    star.bindListeners();
                }
            } catch (Exception e) {
                e.printStackTrace();
                star.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            star.progressDialog.dismiss();
        }
        // The early returns dismiss before leaving; every other path, whether it succeeds or is
        // caught, ends at this dismiss.
        star.progressDialog.dismiss();
    }
}
