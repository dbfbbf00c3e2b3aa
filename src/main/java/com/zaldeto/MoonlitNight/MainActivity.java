/*
 * Runs the main screen: five bottom tabs whose root views are swapped into one content panel, a
 * side drawer menu, and link extras that arrive with the first or a later intent. onCreate stores
 * the activity in the static instance field, which dialogs and intents use as their context, and
 * binds every view before selectTab(0) builds the home tab. Member data comes from static
 * MyApplication fields, and memIsClient "Y" switches the side menu and the home tab's buttons to a
 * second layout. Screens opened for a result report back under request codes that onActivityResult
 * turns into a recreate, a point-text refresh, a location post, a location request or a tab
 * reload.
 */
package com.zaldeto.MoonlitNight;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.iid.FirebaseInstanceId;

import app.dialog.ProgressDialog;
import app.dialog.LocationService;
import app.listener.AdsListLoader;
import app.listener.AdsListPanel;
import app.listener.MainChatCallback;
import app.listener.MainDrawerListener;
import app.listener.SideMenuOpenListener;
import app.listener.MainTabController;
import app.listener.MainTabListener;
import app.listener.MyAdsClickListener;
import app.listener.ProfileListTab;
import app.listener.PushListTab;
import app.listener.PushTokenListener;
import model.PageInfo;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * Application object cast in onCreate. It is used for logout, auto-login and region settings,
     * and it is passed to the request helpers in sendMenuRequest.
     */
    public MyApplication app;

    public ProgressDialog loadingDialog;

    /**
     * Set in onCreate before the deviceId check, so it points to the newest created MainActivity.
     * This class and LogoutClickListener use it as the context for dialogs, Glide and intents.
     */
    public static MainActivity instance;

    public DrawerLayout drawerLayout;
    public LinearLayout drawerPanel;
    public ImageView menuOpenButton;

    /**
     * Slot i in tabTexts and tabIcons belongs to tab index i in selectTab. All five slots are
     * filled in onCreate, and selectTab reads every one of them.
     */
    public final TextView[] tabTexts = new TextView[5];
    public final ImageView[] tabIcons = new ImageView[5];
    public TextView findButton;
    public LinearLayout cusMenuPanel;
    public LinearLayout adsUpButton;
    public LinearLayout adsButton;

    public RequestOptions imageOptions;
    public LinearLayout contentPanel;
    public LinearLayout.LayoutParams contentLayoutParams;

    /**
     * Index last passed to selectTab. onBackPressed uses it to decide between returning to tab 0
     * and asking to quit, and request 5431 uses it to pick which list to reload.
     */
    public int currentTab = 0;

    /**
     * Tab controllers start as null and are created the first time their tab is selected. Tabs 0
     * to 3 keep theirs afterwards, while selectTab builds a new ChatListTab on every selection of
     * tab 4.
     */
    public MainTabController homeTab = null;
    public PushListTab pushListTab = null;
    public ProfileListTab profileListTab = null;
    public BlogTab blogTab = null;
    public ChatListTab chatListTab = null;

    /**
     * Assigned in bindSideMenu. Result 1231 writes to it, so that result needs bindSideMenu to
     * have run first.
     */
    public TextView cusPointText;

    /**
     * Menu number stored just before each sendMenuRequest call from this class: 4 from the
     * attendance button and 3 after a map location is chosen.
     */
    public int pendingMenu;

    /**
     * Created in onCreate. Request 3040 in onActivityResult reads its locationManager.
     */
    public LocationService locationHelper = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // FLAG_SECURE keeps this window out of screenshots and the recent-apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        app = (MyApplication) getApplication();
        instance = this;
        loadingDialog = new ProgressDialog(this);
        RequestHelpers.setWindowColor(0, loadingDialog.getWindow());
        // With an empty deviceId the Intro screen opens instead, and none of the views below are
        // bound. Any selectTab or bindSideMenu call on this instance would then hit null fields.
        if (MyApplication.deviceId.equals("")) {
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), Intro.class));
        } else {
            drawerLayout = findViewById(R.id.draw_layout);
            drawerPanel = findViewById(R.id.draw_panel);
            menuOpenButton = findViewById(R.id.side_menu_open_btn);
            tabTexts[0] = findViewById(R.id.tab_text1);
            tabTexts[1] = findViewById(R.id.tab_text2);
            tabTexts[2] = findViewById(R.id.tab_text3);
            tabTexts[3] = findViewById(R.id.tab_text4);
            tabTexts[4] = findViewById(R.id.tab_text5);
            tabIcons[0] = findViewById(R.id.tab_icon1);
            tabIcons[1] = findViewById(R.id.tab_icon2);
            tabIcons[2] = findViewById(R.id.tab_icon3);
            tabIcons[3] = findViewById(R.id.tab_icon4);
            tabIcons[4] = findViewById(R.id.tab_icon5);
            findButton = findViewById(R.id.find_btn);
            cusMenuPanel = findViewById(R.id.cus_menu_panel);
            adsUpButton = findViewById(R.id.bottom_ads_up_btn);
            adsButton = findViewById(R.id.bottom_ads_btn);
            // Options shared by the profile images in bindSideMenu. RESOURCE caches the
            // transformed result on disk, and the center crop followed by a circle crop gives a
            // round image.
            imageOptions = new RequestOptions();
            imageOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            imageOptions.placeholder(R.drawable.loading_img_);
            imageOptions.transform(new CenterCrop(), new CircleCrop());
            // Each tab's root view fills contentPanel.
            contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            contentPanel = findViewById(R.id.add_panel);
            // Must run after every view lookup above, because selectTab touches tabIcons,
            // tabTexts, cusMenuPanel, findButton and contentPanel.
            selectTab(0);
            menuOpenButton.setOnClickListener(new SideMenuOpenListener(this));
            adsUpButton.setOnClickListener(new MainTabListener(this));
            adsButton.setOnClickListener(new MyAdsClickListener(this));
            drawerLayout.setDrawerListener(new MainDrawerListener(this));
            FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance();
            // The push token is fetched asynchronously, and PushTokenListener receives the result
            // after onCreate has returned.
            firebaseInstanceId.getInstanceId().addOnCompleteListener(new PushTokenListener());

            locationHelper = new LocationService(instance, this);

            // Intent로부터 link_type, link_data 가져오기
            Intent linkIntent = getIntent();
            String linkType = linkIntent.getStringExtra("link_type");
            String linkData = linkIntent.getStringExtra("link_data");

            // Both extras must be present, or link handling is skipped. A linkType other than the
            // three cases falls through the switch and does nothing.
            if (linkType != null && linkData != null) {
                switch (linkType) {
                    // instance was set to this above, so the push branch always reaches a
                    // selectTab(1). If the push tab already exists, its second filter is checked
                    // and the tab reloaded before switching; otherwise selectTab(1) builds it.
                    case "push":
                        if (instance != null) {
                            if (instance.pushListTab != null) {
                                instance.pushListTab.filterType2.setChecked(true);
                                instance.pushListTab.reload();
                                selectTab(1);
                            } else {
                                selectTab(1);
                            }
                        }
                        break;
                    case "ads":
                        showAdExpiredDialog(linkData);
                        break;
                    // The "confirm" link is handled only here on first launch; onNewIntent has no
                    // such case. It opens AdsViewList only when memIsClient is "Y".
                    case "confirm":
                        if (MyApplication.memberInfo.memIsClient.equals("Y")) {
                            Intent viewListIntent = new Intent(instance, AdsViewList.class);
                            startActivity(viewListIntent);
                        }
                        break;
                }
            }

            // An initSido of "999" brings up a region setup prompt. Because it cannot be
            // cancelled, one of the two buttons must be pressed. Setting opens under 1230, whose
            // OK result recreates the activity, while the other button passes an empty value to
            // setInitSido.
            if (MyApplication.initSido.equals("999")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
                builder.setTitle("[우선 노출 지역 설정]");
                builder.setMessage("우선으로 노출 되는 지역 및 구직자 정보를 설정 할 수 있습니다.\n보다 빠른 구인/구직을 위해 설정해보세요.");
                builder.setCancelable(false);
                builder.setPositiveButton("설정하기", (dialog, which) -> {
                    Intent settingIntent = new Intent(instance, Setting.class);
                    startActivityForResult(settingIntent, 1230);
                });
                builder.setNegativeButton("설정안함", (dialog, which) -> {
                    app.setInitSido("");

                    dialog.dismiss();
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    }

    @Override
    public final void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        String linkType = newIntent.getStringExtra("link_type");
        String linkData = newIntent.getStringExtra("link_data");

        if (linkType != null && linkData != null) {
            switch (newIntent.getStringExtra("link_type")) {
                case "push":
                    Log.e("linkType", "linkType1 : " + linkType);
                    if (instance != null) {
                        Log.e("linkType", "linkType2 : " + linkType);
                        if (instance.pushListTab != null) {
                            Log.e("linkType", "linkType3 : " + linkType);
                            instance.pushListTab.filterType2.setChecked(true);
                            instance.pushListTab.reload();
                            selectTab(1);
                        } else {
                            Log.e("linkType", "linkType4 : " + linkType);
                            selectTab(1);
                        }
                    }
                    break;
                case "ads":
                    showAdExpiredDialog(newIntent.getStringExtra("link_data"));
                    break;
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // An empty memIsClient is treated as having no logged-in user. The activity closes,
        // auto-login is turned off, and Login opens with init "N" under request 5431.
        if (MyApplication.memberInfo.memIsClient.equals("")) {
            finish();
            app.setAutoLogin(false);

            Intent intent = new Intent(instance, Login.class);
            intent.putExtra("init", "N");
            startActivityForResult(intent, 5431);
        }
    }

    /**
     * Fills the side menu in one of two layouts. When memIsClient is "Y" the customer panel, ads
     * menu and points are shown; any other value shows the client panel.
     */
    public final void bindSideMenu() {
        RelativeLayout sideMypageBtn = drawerLayout.findViewById(R.id.side_mypage_btn);
        RelativeLayout sideCsCenterBtn = drawerLayout.findViewById(R.id.side_cs_center_btn);
        LinearLayout sideCsCenterPanel = drawerLayout.findViewById(R.id.side_cs_center_panel);
        TextView sideNoticeBtn = drawerLayout.findViewById(R.id.side_notice_btn);
        TextView sideQnABtn = drawerLayout.findViewById(R.id.side_qna_btn);
        LinearLayout customerMenuPanel = drawerLayout.findViewById(R.id.customer_menu_panel);
        LinearLayout clientMenuPanel = drawerLayout.findViewById(R.id.client_menu_panel);
        LinearLayout adsMenuPanel = drawerLayout.findViewById(R.id.ads_menu_panel);
        TextView adsMyViewListBtn = drawerLayout.findViewById(R.id.ads_my_view_list_btn);
        ImageView cusProImg = drawerLayout.findViewById(R.id.side_pro_img_customer);
        ImageView cliProImg = drawerLayout.findViewById(R.id.side_pro_img_client);
        LinearLayout sideMyAdsBtn = drawerLayout.findViewById(R.id.side_menu_my_ads_btn);
        TextView memPointChargeButton = drawerLayout.findViewById(R.id.point_charge_btn);
        RelativeLayout sideTermsBtn = drawerLayout.findViewById(R.id.side_terms_btn);
        RelativeLayout sideSettingBtn = drawerLayout.findViewById(R.id.side_setting_btn);
        RelativeLayout sideBlockListBtn = drawerLayout.findViewById(R.id.side_block_list_btn);
        RelativeLayout sideLogOutBtn = drawerLayout.findViewById(R.id.side_log_out_btn);
        TextView cliNickText = drawerLayout.findViewById(R.id.cli_mem_nick_txt);
        TextView cliNameText = drawerLayout.findViewById(R.id.cli_mem_name_txt);
        TextView cliInfoModBtn = drawerLayout.findViewById(R.id.cli_my_info_mod_btn);
        TextView cliLocModBtn = drawerLayout.findViewById(R.id.cli_loc_change_btn);
        TextView cusNickText = drawerLayout.findViewById(R.id.cus_mem_nick_txt);
        TextView cusAdsCountText = drawerLayout.findViewById(R.id.cus_ads_info_txt);
        TextView cusAdsScore =  drawerLayout.findViewById(R.id.cus_score_cnt);
        cusPointText = drawerLayout.findViewById(R.id.cus_mem_point_txt);
        TextView cusLocModBtn = drawerLayout.findViewById(R.id.cus_loc_change_btn);
        LinearLayout sideClickPointPanel = drawerLayout.findViewById(R.id.side_click_point_btn_panel);
        RelativeLayout sideClickPointBtn = drawerLayout.findViewById(R.id.side_click_point_btn);
        TextView sideClickPointText = drawerLayout.findViewById(R.id.side_click_point_btn_txt);
        RelativeLayout sideChargePanel = drawerLayout.findViewById(R.id.point_charge_panel);
        RelativeLayout adnBtn = drawerLayout.findViewById(R.id.adn_btn);
        // Computed once and used twice: to choose the panel layout and to choose which profile
        // ImageView receives the picture below.
        final boolean memberCheck = MyApplication.memberInfo.memIsClient.equals("Y");
        if(memberCheck){
            // Only the client branch sets the charge panel's visibility. In the other branch it
            // stays as the layout or an earlier call left it.
            sideChargePanel.setVisibility(View.VISIBLE);
            customerMenuPanel.setVisibility(View.VISIBLE);
            clientMenuPanel.setVisibility(View.GONE);
            adsMenuPanel.setVisibility(View.VISIBLE);
            sideClickPointPanel.setVisibility(View.VISIBLE);
            sideClickPointText.setText("금일 출석 체크(+" + MyApplication.dailyPoint + ")");
            cusNickText.setText(MyApplication.memberInfo.memNickname);
            // An empty string and "0" both count as no running ads. Any other value is put into
            // the count text as it stands, so "3" shows a count of 3.
            if(MyApplication.memberInfo.adsCount.equals("") || MyApplication.memberInfo.adsCount.equals("0")){
                cusAdsCountText.setText("진행중인 광고가 없습니다.");
            } else {
                cusAdsCountText.setText("진행중인 광고 " + MyApplication.memberInfo.adsCount + "건");
            }

            String cusScore = MyApplication.formatNumber(MyApplication.memberInfo.memScore);
            cusAdsScore.setText(cusScore);

            String cusPoint = MyApplication.formatNumber(MyApplication.memberInfo.point);
            cusPointText.setText(cusPoint);

            cusLocModBtn.setOnClickListener(v -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance, R.style.AlertDialogCustom);
                builder.setTitle("[자신 위치 변경]");
                builder.setMessage("원하는 지역을 지도에서 선택하여 위치를 변경 합니다.\n" + "변경 후 가까운 거리순으로 구직자 목록이 재정렬 됩니다.");
                builder.setCancelable(true);
                builder.setPositiveButton("위치 변경(지도)", (dialogInterface, i) -> {
                    Intent mapIntent = new Intent(MainActivity.instance, MapEtcActivity.class);
                    mapIntent.putExtra("view_type","select");
                    // A coordinate below 1 counts as unset, and the default is sent instead. For
                    // example, a latitude of 0.0 becomes defaultLatitude, while 37.5 is passed
                    // unchanged. The map opens under 1244.
                    double latNew = MyApplication.latitude < 1 ? MyApplication.defaultLatitude : MyApplication.latitude;
                    double lngNew = MyApplication.longitude < 1 ? MyApplication.defaultLongitude : MyApplication.longitude;
                    mapIntent.putExtra("lat", latNew);
                    mapIntent.putExtra("lng", lngNew);
                    startActivityForResult(mapIntent, 1244);
                });
                builder.setNegativeButton("취소", null);
                AlertDialog alert = builder.create();
                alert.show();
            });

            // The attendance check posts menu 4, which is the /main/click_point endpoint in
            // sendMenuRequest, and the response goes to MainChatCallback.
            sideClickPointBtn.setOnClickListener(v -> {
                pendingMenu = 4;
                sendMenuRequest(pendingMenu);
            });

            adsMyViewListBtn.setOnClickListener(v -> {
                Intent i = new Intent(MainActivity.instance, AdsViewList.class);
                startActivity(i);
            });
        } else {
            customerMenuPanel.setVisibility(View.GONE);
            clientMenuPanel.setVisibility(View.VISIBLE);
            adsMenuPanel.setVisibility(View.GONE);

            cliNickText.setText(MyApplication.memberInfo.memNickname);
            String name = "";
            // The real name is shown only when memName is non-empty and showName is "Y". Any other
            // combination shows the generic greeting.
            if(!MyApplication.memberInfo.memName.equals("") && MyApplication.memberInfo.showName.equals("Y")){
                name = MyApplication.memberInfo.memName + "님 안녕하세요.";
            } else {
                name = "구직 회원님 안녕하세요.";
            }
            cliNameText.setText(name);

            cliInfoModBtn.setOnClickListener(v -> {
                Intent userMod = new Intent(MainActivity.instance, MyPage.class);
                startActivity(userMod);
                drawerLayout.closeDrawers();
            });

            cliLocModBtn.setOnClickListener(v -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.instance, R.style.AlertDialogCustom);
                builder.setTitle("[자신 위치 변경]");
                builder.setMessage("원하는 지역을 지도에서 선택하여 위치를 변경 합니다.\n" + "변경 후 가까운 거리순으로 광고가 재정렬 됩니다.");
                builder.setCancelable(true);
                builder.setPositiveButton("위치 변경(지도)", (dialogInterface, i) -> {
                    Intent mapIntent = new Intent(MainActivity.instance, MapEtcActivity.class);
                    mapIntent.putExtra("view_type","select");
                    double latNew = MyApplication.latitude < 1 ? MyApplication.defaultLatitude : MyApplication.latitude;
                    double lngNew = MyApplication.longitude < 1 ? MyApplication.defaultLongitude : MyApplication.longitude;
                    mapIntent.putExtra("lat", latNew);
                    mapIntent.putExtra("lng", lngNew);
                    startActivityForResult(mapIntent, 1244);
                });
                builder.setNegativeButton("취소", null);
                AlertDialog alert = builder.create();
                alert.show();
            });
        }

        // With no profile URL, a bundled drawable is used: "M" selects the boy image, and any
        // other memSex, including empty, selects the girl image. Both paths use the same
        // round-crop options and cross-fade.
        if(MyApplication.memberInfo.memProfile.equals("")){
            int cusProFaceRes;
            if(MyApplication.memberInfo.memSex.equals("M")) cusProFaceRes = R.drawable.profile_boy;
            else cusProFaceRes = R.drawable.profile_girl;

            RequestBuilder<Drawable> requestBuilder = Glide.with(instance).load(cusProFaceRes);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.apply(imageOptions);

            if(memberCheck) requestBuilder.into(cusProImg);
            else requestBuilder.into(cliProImg);
        } else {
            RequestBuilder<Drawable> requestBuilder = Glide.with(instance).load(MyApplication.memberInfo.memProfile);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.apply(imageOptions);
            if(memberCheck) requestBuilder.into(cusProImg);
            else requestBuilder.into(cliProImg);
        }

        // The adn button appears only when isTestAccount is "Y", but its click listener is
        // attached in both cases.
        if(MyApplication.isTestAccount.equals("Y")) adnBtn.setVisibility(View.VISIBLE);
        else adnBtn.setVisibility(View.GONE);

        adnBtn.setOnClickListener(v -> {
            Intent adnIntent = new Intent(MainActivity.instance, AdnList.class);
            startActivity(adnIntent);
        });

        sideMypageBtn.setOnClickListener(v -> {
            Intent userMod = new Intent(MainActivity.instance, MyPage.class);
            startActivity(userMod);
            drawerLayout.closeDrawers();
        });

        // Each click on the customer-center row shows or hides its sub-panel holding the notice
        // and Q&A buttons.
        sideCsCenterBtn.setOnClickListener(new VisibilityToggleListener(sideCsCenterPanel));

        // INVISIBLE, unlike GONE, keeps the charge button's space in the layout when hidePointCharge is "Y".
        if(MyApplication.hidePointCharge.equals("Y")) memPointChargeButton.setVisibility(View.INVISIBLE);
        else memPointChargeButton.setVisibility(View.VISIBLE);

        // PointCharge opens under 1231. An OK result re-formats MyApplication.memberInfo.point
        // into cusPointText without a server request.
        memPointChargeButton.setOnClickListener(v -> {
            Intent dataIntent = new Intent(MainActivity.instance, PointCharge.class);
            startActivityForResult(dataIntent, 1231);
            drawerLayout.closeDrawers();
        });

        sideMyAdsBtn.setOnClickListener(v -> {
            Intent myAdsList = new Intent(MainActivity.instance, MyAdsList.class);
            startActivity(myAdsList);
            drawerLayout.closeDrawers();
        });

        sideNoticeBtn.setOnClickListener(v -> {
            Intent noticeList = new Intent(MainActivity.instance, NoticeList.class);
            startActivity(noticeList);
            drawerLayout.closeDrawers();
        });

        sideQnABtn.setOnClickListener(v -> {
            Intent qnaList = new Intent(MainActivity.instance, QnaList.class);
            startActivity(qnaList);
            drawerLayout.closeDrawers();
        });

        sideTermsBtn.setOnClickListener(v -> {
            Intent terms = new Intent(MainActivity.instance, Terms.class);
            terms.putExtra("type","default_provision");
            startActivity(terms);
            drawerLayout.closeDrawers();
        });

        // Setting opens under 1230, and an OK result recreates the whole activity.
        sideSettingBtn.setOnClickListener(v -> {
            Intent setting = new Intent(MainActivity.instance, Setting.class);
            startActivityForResult(setting, 1230);
            drawerLayout.closeDrawers();
        });

        sideBlockListBtn.setOnClickListener(v -> {
            Intent setting = new Intent(MainActivity.instance, BlockList.class);
            startActivity(setting);
            drawerLayout.closeDrawers();
        });

        sideLogOutBtn.setOnClickListener(new LogoutClickListener(this));
    }

    /**
     * Acts only for memIsClient "Y". linkData must be JSON object text: a parse failure is logged
     * and no dialog appears. Missing adv_title or adv_limit keys become empty strings, so
     * {"adv_title":"Cafe"} shows Cafe followed by an empty expiry line.
     */
    public final void showAdExpiredDialog(String linkData) {
        try {
            if ((MyApplication.memberInfo.memIsClient).equals("Y")) {
                JSONObject jsonObject = new JSONObject(linkData);

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
                builder.setTitle("[광고 만료 알림]");
                builder.setMessage("진행중인 광고가 만료 됩니다.\n\n" + jsonObject.optString("adv_title", "") + "\n" + jsonObject.optString("adv_limit", "") + " 만료예정\n\n" + "광고 연장으로 이동하시겠습니까?");
                builder.setCancelable(false);

                builder.setPositiveButton("광고 관리 이동", (dialogInterface, i) -> {
                    Intent intent = new Intent(MainActivity.instance, MyAdsList.class);
                    startActivity(intent);
                });
                builder.setNegativeButton("닫기", null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        } catch (JSONException e) {
            Log.e("main_Er", e.toString());
        }
    }

    /**
     * Posts a multipart form for menu 1 (member points), 2 (ad top), 3 (location) or 4 (click
     * point). Any other number leaves url as the empty string.
     */
    public final void sendMenuRequest(int menuNum){
        String url = "";
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        // Fields sent with every menu request: device id, a fixed app_version, the is_postman flag
        // and os_type.
        formBuilder.addFormDataPart("device_id", MyApplication.deviceId);
        formBuilder.addFormDataPart("app_version", "1.5");
        formBuilder.addFormDataPart("is_postman",MyApplication.isPostman);
        formBuilder.addFormDataPart("os_type","aos");

        switch(menuNum){
            case 1: url = MyApplication.baseUrl+"/member/mem_point";
                formBuilder.setType(MultipartBody.FORM);
                formBuilder.build();
                break;
            case 2:
                // Only menu 2 shows the loading dialog before its request.
                loadingDialog.show();
                url = MyApplication.baseUrl+"/advertise/adv_top";
                formBuilder.setType(MultipartBody.FORM);
                formBuilder.build();
                break;
            case 3: url = MyApplication.baseUrl+"/main/location";
                formBuilder.setType(MultipartBody.FORM);
                // Coordinates are sent as String.valueOf(double) text, so 37.5 is posted as
                // "37.5".
                formBuilder.addFormDataPart("mem_lat",String.valueOf(MyApplication.latitude));
                formBuilder.addFormDataPart("mem_lng",String.valueOf(MyApplication.longitude));
                formBuilder.build();
                break;
            case 4: url = MyApplication.baseUrl+"/main/click_point";
                formBuilder.setType(MultipartBody.FORM);
                formBuilder.build();
                break;
        }
        MultipartBody formBody = formBuilder.build();
        // The URL, the header name "Authorization" with a "Bearer " prefix, the "refresh_token"
        // name and the form body are handed to helper calls that build the Request.
        Request.Builder rqBuilder = RequestHelpers.requestTo(url);
        StringBuilder bearer = new StringBuilder("Bearer ");
        ClientHelpers.addTokenHeader(app, 1, bearer, rqBuilder, "Authorization");
        Request rq = FormHelpers.postWithToken(app, 2, rqBuilder, "refresh_token", formBody);

        OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient httpClient = ClientHelpers.buildClient(httpBuilder, unit, unit, httpBuilder);
        Call call = httpClient.newCall(rq);
        // enqueue returns at once, and OkHttp calls MainChatCallback on a background thread, so
        // any view changes in it have to be moved to the main thread.
        call.enqueue(new MainChatCallback(this));
    }

    /**
     * Maps the five tab button ids to indexes 0 to 4. Any other view id is ignored.
     */
    public void tabClick(View v) {
        switch (v.getId()) {
            case R.id.tab_btn1:
                selectTab(0);
                break;
            case R.id.tab_btn2:
                selectTab(1);
                break;
            case R.id.tab_btn3:
                selectTab(2);
                break;
            case R.id.tab_btn4:
                selectTab(3);
                break;
            case R.id.tab_btn5:
                selectTab(4);
                break;
            default:
                break;
        }
    }

    /**
     * index must be 0 to 4; a larger value throws ArrayIndexOutOfBoundsException at
     * tabTexts[index] before the switch. First every icon is turned off, every label is recolored
     * and the customer panel is hidden, then only the chosen tab is highlighted.
     */
    public final void selectTab(int index) {
        currentTab = index;
        tabIcons[0].setImageResource(R.drawable.menu01_off);
        tabIcons[1].setImageResource(R.drawable.menu02_off);
        tabIcons[2].setImageResource(R.drawable.menu03_off);
        tabIcons[3].setImageResource(R.drawable.menu04_off);
        tabIcons[4].setImageResource(R.drawable.menu05_off);

        for (int i = 0; i < this.tabTexts.length; i++) {
            this.tabTexts[i].setTextColor(getResources().getColor(R.color.text_co));
        }
        this.tabTexts[index].setTextColor(getResources().getColor(R.color.main_color));
        cusMenuPanel.setVisibility(View.GONE);
        switch (index) {
            case 0:
                tabIcons[0].setImageResource(R.drawable.menu01_on);
                // The customer panel returns only on tab 0 for memIsClient "Y". The ads-up button
                // inside it also needs the advertise useStatus "Y".
                if(MyApplication.memberInfo.memIsClient.equals("Y")){
                    cusMenuPanel.setVisibility(View.VISIBLE);
                    if(MyApplication.memberInfo.advertise.useStatus.equals("Y")) adsUpButton.setVisibility(View.VISIBLE);
                    else adsUpButton.setVisibility(View.GONE);
                }
                if (homeTab == null) {
                    homeTab = new MainTabController();
                }
                // removeAllViews detaches the previous tab root. Re-adding a kept root that still
                // had a parent would throw IllegalStateException.
                contentPanel.removeAllViews();
                contentPanel.addView(homeTab.root, contentLayoutParams);
                // The find button shows only while the home controller's own inner tab is 0.
                if(homeTab.currentTab == 0) findButton.setVisibility(View.VISIBLE);
                else findButton.setVisibility(View.GONE);

                // The find button's click listener is replaced on every tab switch, so it always
                // opens the filter sheet of the tab now shown.
                instance.findButton.setOnClickListener(v -> homeTab.bottomSheet.show());
                break;
            case 1:
                tabIcons[1].setImageResource(R.drawable.menu02_on);
                findButton.setVisibility(View.VISIBLE);
                if (pushListTab == null) pushListTab = new PushListTab();

                contentPanel.removeAllViews();
                contentPanel.addView(pushListTab.rootView, contentLayoutParams);

                instance.findButton.setOnClickListener(v -> pushListTab.filterSheet.show());
                break;
            case 2:
                tabIcons[2].setImageResource(R.drawable.menu03_on);
                findButton.setVisibility(View.VISIBLE);
                if(profileListTab == null) profileListTab = new ProfileListTab();

                contentPanel.removeAllViews();
                contentPanel.addView(profileListTab.rootLayout, contentLayoutParams);

                instance.findButton.setOnClickListener(v -> profileListTab.filterSheet.show());
                break;
            case 3:
                tabIcons[3].setImageResource(R.drawable.menu04_on);
                findButton.setVisibility(View.VISIBLE);

                if(blogTab == null) blogTab = new BlogTab();

                contentPanel.removeAllViews();
                contentPanel.addView(blogTab.root, contentLayoutParams);

                instance.findButton.setOnClickListener(v -> blogTab.filterSheet.show());
                break;
            case 4:
                tabIcons[4].setImageResource(R.drawable.menu05_on);
                findButton.setVisibility(View.GONE);
                // A new chat list is built every time tab 4 is chosen. Request 5431 reloads
                // whichever instance was built last.
                chatListTab = new ChatListTab();

                contentPanel.removeAllViews();
                contentPanel.addView(chatListTab.rootView, contentLayoutParams);

                break;
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1230:
                // recreate runs onCreate again, so views, tabs and the region prompt are rebuilt
                // from the current settings.
                if (resultCode == RESULT_OK) recreate();
                break;
            case 1231:
                if (resultCode == RESULT_OK) {
                    String cusPoint = MyApplication.formatNumber(MyApplication.memberInfo.point);
                    cusPointText.setText(cusPoint);
                }
                break;
            case 1244:
                if (resultCode == RESULT_OK) {
                    // Missing extras fall back to the default coordinates. The new values replace
                    // the app-wide location and are then posted through menu 3 to /main/location.
                    MyApplication.latitude = data.getDoubleExtra("lat", MyApplication.defaultLatitude);
                    MyApplication.longitude = data.getDoubleExtra("lng", MyApplication.defaultLongitude);

                    pendingMenu = 3;
                    sendMenuRequest(pendingMenu);
                }
                break;
            case 3040:
                // resultCode is not checked here. The location request runs only when the "gps"
                // provider is enabled at the moment of return.
                LocationService helper = this.locationHelper;
                if (helper.locationManager.isProviderEnabled("gps")) {
                    helper.requestLocation();
                }
                break;
            case 5431:
                // reload the list of the current tab
                if (resultCode == RESULT_OK) {
                    // The controller for currentTab was created when that tab was selected, so the
                    // reload below calls an existing object.
                    switch (currentTab) {
                        case 0:
                            // The home controller shows one of two list types depending on its
                            // inner tab: AdsListPanel for inner tab 0 and AdsListLoader otherwise.
                            if (homeTab.currentTab == 0) {
                                AdsListPanel homeView = homeTab.homeView;
                                // A fresh PageInfo starts the paging again before the list is
                                // cleared and loaded again.
                                homeView.page = new PageInfo();
                                homeView.items.clear();
                                homeView.setupRecycler();
                                homeView.setupRecycler();
                                homeView.loadAds();
                            } else {
                                AdsListLoader listView = homeTab.listView;
                                listView.paging = new PageInfo();
                                listView.items.clear();
                                listView.setupList();
                                listView.setupList();
                                listView.loadAds();
                            }
                            break;
                        case 1: pushListTab.reload(); break;
                        case 2: profileListTab.reload(); break;
                        case 3: blogTab.reset(); break;
                        case 4: chatListTab.reload(); break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back steps through three stages in order: close an open drawer, return to tab 0, then
        // ask to quit. From tab 3 with the drawer closed, one back press shows tab 0 and the next
        // asks for confirmation.
        if (this.drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            this.drawerLayout.closeDrawers();
        } else if (currentTab != 0) {
            selectTab(0);
        } else {
            String appName = getResources().getString(R.string.app_name);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            // Confirming only finishes this activity.
            builder.setTitle("[" + appName + " 종료]").setMessage(appName + " 서비스를 종료하시겠습니까?").setCancelable(true).setPositiveButton("종료", (dialog, whichButton) -> {
                finish();
            }).setNegativeButton("취소", null);
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
