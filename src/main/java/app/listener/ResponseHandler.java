/*
 * Handles, on the UI thread, the reply to a menu request sent by MainActivity. It checks "result",
 * routes errors to handleAuthError or a toast, and unwraps "data", decrypting it unless "is_enc"
 * is not "Y". The branch taken depends on the ordinal of mainActivity.pendingMenu. 0 shows a
 * confirm dialog for moving the ad to the top, and confirming sends request 2. 1 resets the home
 * list filters and reloads the ads. 2 only logs. 3 stores and shows the new attendance points.
 * Member points are kept in the static MyApplication.memberInfo, which these branches overwrite.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;

import model.PageInfo;
import org.json.JSONObject;
import util.Ordinals;

public final class ResponseHandler implements Runnable {
    /**
     * Activity that sent the request; its pendingMenu, tabs, point text and loading dialog are
     * read and changed here.
     */
    public final MainActivity activity;
    public final String responseJson;

    public ResponseHandler(MainActivity activity, String responseJson) {
        this.activity = activity;
        this.responseJson = responseJson;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        try {
            JSONObject response = new JSONObject(this.responseJson);
            JSONObject dataJson = null;
            // A reply without "result" only shows a toast and returns here.
            if (!response.has("result")) {
                MyApplication myApp = mainActivity.app;
                MainActivity context = MainActivity.instance;
                myApp.getClass();
                Toast.makeText(context, "ERR Not result", Toast.LENGTH_SHORT).show();
                return;
            }
            String result = response.getString("result");
            if (result.equals("OK")) {
                if (response.has("data")) {
                    // A missing "is_enc" counts as "Y", so "data" is decrypted from its string
                    // form.
                    String isEnc = response.optString("is_enc", "Y");
                    if (isEnc.equals("Y")) {
                        MyApplication myApp = mainActivity.app;
                        String dataStr = response.optString("data", "");
                        myApp.getClass();
                        JSONObject decrypted = MyApplication.decryptToJson(dataStr);
                        dataJson = decrypted;
                    } else {
                        dataJson = response.getJSONObject("data");
                    }
                }
                // Which menu the reply belongs to is taken from pendingMenu, set by the sender
                // before the request went out, not from the reply itself.
                int menu = Ordinals.ordinal(mainActivity.pendingMenu);
                if (menu != 0) {
                    if (menu == 1) {
                        MainTabController mainTabController = mainActivity.homeTab;
                        AdsListPanel adsListPanel;
                        // Reloading is skipped when the home tab or its list panel does not exist
                        // yet, but the toast and point update below still run.
                        if (mainTabController != null && (adsListPanel = mainTabController.homeView) != null) {
                            MainTabController currentTab = MainActivity.instance.homeTab;
                            // The static filters are cleared so the reload fetches the unfiltered
                            // list from the first page, with a fresh PageInfo and emptied items.
                            MainTabController.selectedRegion = "";
                            MainTabController.selectedCategory = "";
                            MainTabController.selectedListType = "";
                            adsListPanel.page = new PageInfo();
                            adsListPanel.items.clear();
                            adsListPanel.setupRecycler();
                            adsListPanel.setupRecycler();
                            adsListPanel.loadAds();
                        }
                        MyApplication myApp = mainActivity.app;
                        MainActivity context = MainActivity.instance;
                        myApp.getClass();
                        Toast.makeText(context, "적용 되었습니다.", Toast.LENGTH_SHORT).show();
                        // Points change only when decrypted data is present and has
                        // "result_point"; an empty value there becomes "0".
                        if (dataJson != null && dataJson.has("result_point")) {
                            String postPoint = dataJson.optString("result_point", "0");
                            MyApplication.memberInfo.point = postPoint;
                        }
                    } else if (menu == 2) {
                        Log.e("loc", "업데이트 성공");
                    } else if (menu == 3) {
                        if (dataJson != null && dataJson.has("result_point")) {
                            String resultPoint = dataJson.optString("result_point", "0");
                            MyApplication.memberInfo.point = resultPoint;
                        }
                        // The header text is refreshed from memberInfo.point whether or not the
                        // reply carried a new value.
                        TextView textView = mainActivity.cusPointText;
                        MyApplication formatApp = mainActivity.app;
                        String formatNumber = MyApplication.memberInfo.point;
                        formatApp.getClass();
                        textView.setText(MyApplication.formatNumber(formatNumber));
                        MyApplication toastApp = mainActivity.app;
                        MainActivity context = MainActivity.instance;
                        toastApp.getClass();
                        Toast.makeText(context, "금일 출석 포인트가 지급되었습니다.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // With no "data" in the reply, dataJson is null and this throws, so the catch
                    // closes the loading dialog and no dialog appears.
                    String postPoint = dataJson.optString("mem_point", "0");
                    MyApplication.memberInfo.point = postPoint;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.instance, R.style.AlertDialogCustom).setTitle("[광고 올리기]");
                    MyApplication adPointApp = mainActivity.app;
                    // The cost shown in the dialog comes from appState.advertiseTop.point, formatted like
                    // the member's points.
                    String adPoint = MyApplication.appState.advertiseTop.point;
                    adPointApp.getClass();
                    String adPointNf = MyApplication.formatNumber(adPoint);
                    MyApplication memPointApp = mainActivity.app;
                    String memPoint = MyApplication.memberInfo.point;
                    memPointApp.getClass();
                    AlertDialog.Builder configured = dialog.setMessage(adPointNf + "P를 사용하여 상단으로 최신화 시킵니다.\n\n보유 포인트: " + MyApplication.formatNumber(memPoint)).setCancelable(true).setPositiveButton("상단 이동", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int which) {
                            MainActivity target = ResponseHandler.this.activity;
                            // pendingMenu is set before sending, so the reply to this second
                            // request takes the menu == 2 branch if Ordinals maps 2 to 2.
                            target.pendingMenu = 2;
                            target.sendMenuRequest(2);
                        }
                    }).setNegativeButton("취소", null);
                    configured.show();
                }
            } else {
                // On a non-OK result the loading dialog is closed first, then handleAuthError
                // decides whether the toast is still needed.
                mainActivity.loadingDialog.dismiss();
                MyApplication myApp = mainActivity.app;
                String errMsg = response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                boolean handled = myApp.handleAuthError(MainActivity.instance, result, errMsg);
                if (handled) {
                    return;
                }
                MyApplication toastApp = mainActivity.app;
                MainActivity context = MainActivity.instance;
                String toastMsg = response.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.");
                toastApp.getClass();
                Toast.makeText(context, toastMsg, Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            mainActivity.loadingDialog.dismiss();
        }
        // Reached after every OK branch, so the loading dialog closes once the reply has been
        // applied.
        mainActivity.loadingDialog.dismiss();
    }
}
