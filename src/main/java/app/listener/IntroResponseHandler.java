/*
 * Processes one server reply for the intro screen and decides where the app goes next. The
 * top-level "result" field is checked first; any code other than "OK" ends with an update prompt,
 * a block notice, a toast or a redirect to Login. On "OK", the activity's step chooses between two
 * reply kinds. For the settings reply, the configuration lists are copied into static fields on
 * MyApplication, and then either a token request is made or Login opens. For the token reply, the
 * tokens and member info are stored and MainActivity opens. Any exception lands in one catch,
 * which uses step to choose between a Login redirect and a toast.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.zaldeto.MoonlitNight.Intro;
import com.zaldeto.MoonlitNight.Login;
import com.zaldeto.MoonlitNight.MainActivity;
import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;

import model.CategoryItem;
import util.Ordinals;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.fragment.app.RequestHelpers;
import androidx.appcompat.view.menu.FormHelpers;

public final class IntroResponseHandler implements Runnable {
   /**
    * Screen that owns the loading dialog, the step state and the app object, all of which this
    * handler reads and changes.
    */
   public final Intro activity;
   /**
    * Raw reply text; it is parsed once at the start of run.
    */
   public final String response;

   public IntroResponseHandler(Intro activity, String response) {
      this.activity = activity;
      this.response = response;
   }

   @Override
   public final void run() {
      Intro intro = this.activity;
      try {
         // The dialog is dismissed before parsing, so the early returns below leave no spinner
         // behind. The catch dismisses it again on the error path.
         intro.loadingDialog.dismiss();
         final JSONObject object = new JSONObject(this.response);
         // Without a result field the handler only shows a toast and stays on the intro screen; it
         // neither navigates nor retries.
         if(!object.has("result")) {
            MyApplication.makeToast(Intro.instance, "ERR Not result").show();
            return;
         }

         String result = object.getString("result");
         if(!result.equals("OK")) {
            // The update dialog cannot be cancelled. Its button gets the whole reply object, so it
            // can read the reply's url when the button is clicked.
            if(result.equals("NG_APP_UPDATE")) {
               (new AlertDialog.Builder(Intro.instance, R.style.AlertDialogCustom)).setTitle(object.optString("err_msg", "업데이트가 필요합니다.")).setMessage("").setCancelable(false).setPositiveButton("업데이트", new UpdateClickListener(object)).show();
            } else if(result.equals("NG_empty_token")) {
               // An empty-token reply turns auto login off before opening Login with init=Y, so
               // the next launch does not try the same token again.
               intro.finish();
               intro.app.setAutoLogin(false);
               Intent intent = new Intent(Intro.instance, Login.class);
               intent.putExtra("init", "Y");
               intro.startActivity(intent);
            } else if(result.equals("NG_block_user")) {
               // The user is logged out before the notice is shown. The dialog cannot be
               // cancelled, so the user must pick either mail or exit.
               intro.app.logout();
               (new AlertDialog.Builder(Intro.instance, R.style.AlertDialogCustom)).setTitle("[차단알림]").setMessage(object.optString("err_msg", "잘못된 정보입니다.")).setCancelable(false).setNegativeButton("메일문의", new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int which) {
                     // The mail body starts with the stored "hide_id" preference, which is empty
                     // when it is unset, followed by fixed prompt text for the user to fill in.
                     String message = RequestHelpers.concat(RequestHelpers.concat(FormHelpers.line("아이디 : ", PreferenceManager.getDefaultSharedPreferences(Intro.instance).getString("hide_id", "")), "문의 내용 : \n\n"), "위 내용을 자세히 작성후 메일을 보내주세요. 빠르게 답변드리겠습니다.");
                     MyApplication.sendEmail(Intro.instance, message);
                  }
               }).setPositiveButton("확인", new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialog, int which) {
                     // finishAffinity closes this screen and the screens below it in the task that
                     // share its affinity, so a blocked user leaves the app.
                     IntroResponseHandler.this.activity.finishAffinity();
                  }
               }).show();
            } else {
               // Any other failure code shows the server's err_msg, or a default text when it is
               // missing. It then does the same Login redirect as the empty-token case.
               MyApplication.makeToast(Intro.instance, object.optString("err_msg", "통신이 불안정 합니다. 잠시후 시도해주세요.")).show();
               intro.finish();
               intro.app.setAutoLogin(false);
               Intent intent = new Intent(Intro.instance, Login.class);
               intent.putExtra("init", "Y");
               intro.startActivity(intent);
            }
            // This return covers every non-OK branch, so the data handling below runs only for
            // "OK".
            return;
         }

         JSONObject data;
         if(object.has("data")) {
            // When is_enc is absent it defaults to "Y", so the payload is decrypted unless the
            // server explicitly sends something else.
            if(object.optString("is_enc", "Y").equals("Y")) {
               data = MyApplication.decryptToJson(object.optString("data", ""));
            } else {
               data = object.getJSONObject("data");
            }
         } else {
            // data stays null when there is no payload. Both step branches test object.has("data")
            // before they use anything from it.
            data = null;
         }

         // Index 0: settings response, index 1: token response
         int stepIndex = Ordinals.ordinal(intro.step);
         // Steps other than the two handled ones return quietly after the dialog has been
         // dismissed.
         if(stepIndex != 0) {
            if(stepIndex != 1) {
               return;
            }

            // A token reply without data counts as a failed login: auto login is turned off and
            // Login opens.
            if(!object.has("data")) {
               MyApplication.makeToast(Intro.instance, "ERR Not data").show();
               intro.finish();
               intro.app.setAutoLogin(false);
               Intent intent = new Intent(Intro.instance, Login.class);
               intent.putExtra("init", "Y");
               intro.startActivity(intent);
               return;
            }

            // The access token goes into slot 1 and the refresh token into slot 2. A missing field
            // is saved as an empty string rather than skipped.
            intro.app.saveToken(1, data.optString("access_token", ""));
            intro.app.saveToken(2, data.optString("refresh_token", ""));
            MyApplication.saveMemberInfo(data);
            Intent mainIntent = new Intent(Intro.instance, MainActivity.class);
            mainIntent.putExtra("link_type", intro.linkType);
            mainIntent.putExtra("link_data", intro.linkData);
            // NEW_TASK together with CLEAR_TASK removes the intro and every earlier screen, so
            // Back from the main screen does not return here.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intro.startActivity(mainIntent);
            intro.finish();
            return;
         }

         // A settings reply without data only shows a toast; it does not go on to Login.
         if(!object.has("data")) {
            MyApplication.makeToast(Intro.instance, "ERR Not data").show();
            return;
         }

         // The settings come from the raw "data" field as a JSON object, not from the decoded data
         // value above. If that field is not an object, getJSONObject throws and the catch takes
         // over.
         JSONObject config = object.getJSONObject("data");
         // getJSONArray throws when a key is missing. Every array read here without a has() check
         // is therefore required, and the first missing one stops the rest of the load.
         JSONArray array = config.getJSONArray("category");
         // A list is filled only while it is empty, so a later run in the same process does not
         // add the items twice. An empty array leaves the list as it was.
         if(array.length() > 0 && MyApplication.categoryItems.size() == 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject entry = array.getJSONObject(i);
               CategoryItem item = new CategoryItem();
               item.uid = entry.optString("uid", "");
               item.name = entry.optString("name", "");
               MyApplication.categoryItems.add(item);
            }
         }

         array = config.getJSONArray("business_options");
         if(array.length() > 0 && MyApplication.businessOptionItems.size() == 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject entry = array.getJSONObject(i);
               CategoryItem item = new CategoryItem();
               item.uid = entry.optString("uid", "");
               item.name = entry.optString("name", "");
               MyApplication.businessOptionItems.add(item);
            }
         }

         array = config.getJSONArray("adv_price_type");
         if(array.length() > 0 && MyApplication.priceTypeItems.size() == 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject entry = array.getJSONObject(i);
               CategoryItem item = new CategoryItem();
               item.uid = entry.optString("uid", "");
               item.name = entry.optString("name", "");
               MyApplication.priceTypeItems.add(item);
            }
         }

         // The use_point block is optional. Once it is present, however, all five of its sections
         // are read with getters that throw if a section is missing.
         if(config.has("use_point")) {
            JSONObject usePoint = config.getJSONObject("use_point");
            array = usePoint.getJSONArray("advertise_type");
            if(array.length() > 0 && MyApplication.appState.advertiseTypes.size() == 0) {
               for(int i = 0; i < array.length(); ++i) {
                  JSONObject entry = array.getJSONObject(i);
                  CategoryItem item = new CategoryItem();
                  item.uid = entry.optString("uid", "");
                  item.name = entry.optString("name", "");
                  // Point, day and score values stay as strings with "0" defaults; nothing is
                  // converted to a number here.
                  item.point = entry.optString("point", "0");
                  item.originalPoint = entry.optString("original_point", "0");
                  item.day = entry.optString("day", "0");
                  item.addDay = entry.optString("add_day", "0");
                  item.label = entry.optString("txt", "");
                  item.isScore = entry.optString("is_score", "");
                  MyApplication.appState.advertiseTypes.add(item);
               }
            }

            // Unlike the lists, these single entries are overwritten on every run, so they always
            // reflect the latest reply.
            JSONObject section = usePoint.getJSONObject("advertise_top");
            MyApplication.appState.advertiseTop.name = section.optString("name", "");
            MyApplication.appState.advertiseTop.point = section.optString("point", "0");
            array = usePoint.getJSONArray("push");
            if(array.length() > 0 && MyApplication.appState.pushItems.size() == 0) {
               for(int i = 0; i < array.length(); ++i) {
                  JSONObject entry = array.getJSONObject(i);
                  CategoryItem item = new CategoryItem();
                  item.name = entry.optString("name", "");
                  item.point = entry.optString("point", "");
                  MyApplication.appState.pushItems.add(item);
               }
            }

            section = usePoint.getJSONObject("chat");
            MyApplication.appState.chatItem.name = section.optString("name", "");
            MyApplication.appState.chatItem.point = section.optString("point", "0");
            MyApplication.appState.chatItem.uid = section.optString("uid", "");
            section = usePoint.getJSONObject("push_text_limit");
            MyApplication.appState.pushTextLimit.name = section.optString("name", "");
            MyApplication.appState.pushTextLimit.point = section.optString("point", "0");
         }

         array = config.getJSONArray("payment_info");
         if(array.length() > 0 && MyApplication.paymentItems.size() == 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject entry = array.getJSONObject(i);
               CategoryItem item = new CategoryItem();
               item.uid = entry.optString("uid", "");
               item.name = entry.optString("name", "");
               item.krw = entry.optString("krw", "");
               item.point = entry.optString("point", "");
               item.bonus = entry.optString("add_point", "");
               MyApplication.paymentItems.add(item);
            }
         }

         array = config.getJSONArray("score");
         if(array.length() > 0 && MyApplication.scoreItems.size() == 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject entry = array.getJSONObject(i);
               CategoryItem item = new CategoryItem();
               item.name = entry.optString("name", "");
               entry.optString("score", "");
               MyApplication.scoreItems.add(item);
            }
         }

         array = config.getJSONArray("blog_category");
         if(array.length() > 0 && MyApplication.blogCategoryItems.size() == 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject entry = array.getJSONObject(i);
               CategoryItem item = new CategoryItem();
               item.name = entry.optString("name", "");
               item.uid = entry.optString("uid", "");
               MyApplication.blogCategoryItems.add(item);
            }
         }

         array = config.getJSONArray("user_subject");
         if(array.length() > 0 && MyApplication.userSubjectItems.size() == 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject entry = array.getJSONObject(i);
               CategoryItem item = new CategoryItem();
               item.uid = entry.optString("uid", "");
               item.name = entry.optString("name", "");
               MyApplication.userSubjectItems.add(item);
            }
         }

         // The daily_point object is required; its point value defaults to "0".
         MyApplication.dailyPoint = config.getJSONObject("daily_point").optString("point", "0");
         array = config.getJSONArray("local");
         if(array.length() > 0 && MyApplication.sidoItems.size() == 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject entry = array.getJSONObject(i);
               CategoryItem item = new CategoryItem();
               item.uid = entry.optString("uid", "");
               item.name = entry.optString("name", "");
               // Every local entry must have a "gu" array. Its districts become the children of
               // that region, in order.
               JSONArray districts = entry.getJSONArray("gu");
               if(districts.length() > 0) {
                  for(int j = 0; j < districts.length(); ++j) {
                     JSONObject district = districts.getJSONObject(j);
                     CategoryItem child = new CategoryItem();
                     child.uid = district.optString("uid", "");
                     child.name = district.optString("name", "");
                     item.children.add(child);
                  }
               }

               MyApplication.sidoItems.add(item);
            }
         }

         array = config.getJSONArray("chat_user_subject");
         if(array.length() > 0 && MyApplication.chatUserSubjectItems.size() == 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject entry = array.getJSONObject(i);
               CategoryItem item = new CategoryItem();
               item.uid = entry.optString("uid", "");
               item.name = entry.optString("name", "");
               MyApplication.chatUserSubjectItems.add(item);
            }
         }

         array = config.getJSONArray("chat_client_subject");
         if(array.length() > 0 && MyApplication.chatClientSubjectItems.size() == 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject entry = array.getJSONObject(i);
               CategoryItem item = new CategoryItem();
               item.uid = entry.optString("uid", "");
               item.name = entry.optString("name", "");
               MyApplication.chatClientSubjectItems.add(item);
            }
         }

         array = config.getJSONArray("report_category");
         if(array.length() > 0 && MyApplication.reportCategoryItems.size() == 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject entry = array.getJSONObject(i);
               CategoryItem item = new CategoryItem();
               item.uid = entry.optString("uid", "");
               item.name = entry.optString("name", "");
               MyApplication.reportCategoryItems.add(item);
            }
         }

         array = config.getJSONArray("qna_category");
         if(array.length() > 0 && MyApplication.qnaCategoryItems.size() == 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject entry = array.getJSONObject(i);
               CategoryItem item = new CategoryItem();
               item.uid = entry.optString("uid", "");
               item.name = entry.optString("name", "");
               MyApplication.qnaCategoryItems.add(item);
            }
         }

         // Bank details are also overwritten on every run, and each missing field falls back to an
         // empty string.
         JSONObject bankInfo = config.getJSONObject("bank_info");
         MyApplication.bankInfo.name = bankInfo.optString("name", "");
         MyApplication.bankInfo.account = bankInfo.optString("account", "");
         MyApplication.bankInfo.owner = bankInfo.optString("owner", "");
         // Navigation starts here, but the code below still runs in this same call. If it throws
         // while auto login is on, step is already 2, so the catch opens Login with auto login
         // turned off.
         if(intro.app.isAutoLogin()) {
            // step is set before the token request. That way a failure handled by this class's
            // catch leads to Login instead of only a toast.
            intro.step = 2;
            Intro.requestToken(intro, 2);
         } else {
            intro.finish();
            Intent intent = new Intent(Intro.instance, Login.class);
            intent.putExtra("init", "Y");
            intro.startActivity(intent);
         }

         array = config.getJSONArray("push_distance");
         if(array.length() > 0 && MyApplication.pushDistanceItems.size() == 0) {
            for(int i = 0; i < array.length(); ++i) {
               JSONObject entry = array.getJSONObject(i);
               CategoryItem item = new CategoryItem();
               item.uid = entry.optString("uid", "");
               item.name = entry.optString("name", "");
               MyApplication.pushDistanceItems.add(item);
            }
         }

         // The link fields default to empty strings. The payment-card and FAKE flags default to
         // "N".
         MyApplication.certiLink = config.optString("certi_link", "");
         MyApplication.paymentLink = config.optString("payment_link", "");
         MyApplication.addressLink = config.optString("aos_address_link", "");
         MyApplication.paymentCardUse = config.optString("payment_card_use", "N");
         MyApplication.fakeMode = config.optString("FAKE", "N");
      } catch (Exception e) {
         e.printStackTrace();
         // Once step is 2, any parse failure drops auto login and restarts at Login. Before that,
         // the user only sees a toast and stays on the intro screen.
         if(intro.step == 2) {
            intro.finish();
            intro.app.setAutoLogin(false);
            Intent intent = new Intent(Intro.instance, Login.class);
            intent.putExtra("init", "Y");
            intro.startActivity(intent);
         } else {
            MyApplication.makeToast(Intro.instance, "통신이 불안정 합니다.").show();
         }

         intro.loadingDialog.dismiss();
      }
   }
}
