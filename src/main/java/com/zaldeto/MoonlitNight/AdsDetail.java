/*
 * Shows the detail screen for one advertisement. onCreate binds the views and, when a device id
 * exists, posts a multipart request whose response goes to AdsDetailCallback. The same
 * requestDetail path also sends a block request when loadMode is 2, which the report/block dialog
 * chain sets. advData and imageList hold the loaded ad. populateViews copies them into the views
 * and builds the share template, and setListeners wires buttons that read the same data, so both
 * only make sense after advData has been filled.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kakao.sdk.common.util.KakaoCustomTabsClient;
import com.kakao.sdk.link.LinkClient;
import com.kakao.sdk.link.WebSharerClient;
import com.kakao.sdk.template.model.Button;
import com.kakao.sdk.template.model.Content;
import com.kakao.sdk.template.model.FeedTemplate;
import com.kakao.sdk.template.model.Link;
import com.kakao.sdk.user.UserApiClient;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import app.listener.AdsDetailCallback;
import app.listener.KakaoLinkCallback;
import model.AdItem;
import model.AdImage;
import ui.ImageSliderAdapter;
import app.dialog.OptionAdapter;
import app.dialog.ProgressDialog;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class AdsDetail extends Activity {

    /**
     * Set to the activity in each onCreate. The listeners in this file and the report/block
     * listener classes use it as their Context, so it refers to whichever AdsDetail was created
     * last.
     */
    public static AdsDetail instance;
    public LinearLayout callBtn;
    public TextView adsMent;
    public TextView businessName, regMemName, advMobile, advLocation, advAddress, advCategory, payInfo, advContents;
    public ImageView reportBtn;
    public TextView snsLinkBtn, mapViewBtn;
    public SliderView imageSlider;
    public RecyclerView categoryList;
    public OptionAdapter categoryAdapter;
    public LinearLayout smsBtn, chatFirstSendBtn;
    public MyApplication app;
    /**
     * 1 requests the ad detail and 2 registers a block on the ad's member. It is kept so
     * onActivityResult can repeat the last request.
     */
    public int loadMode;
    /**
     * Built in populateViews and null until then. The share button passes it to either the Kakao
     * link client or the web sharer.
     */
    public FeedTemplate feedTemplate;
    /**
     * Taken from the launching intent's "link_uid" extra and sent as adv_uid in detail requests.
     */
    public String advUid = "";
    /**
     * This is a final reference, so loaded data has to be written into this object's fields rather
     * than by assigning a new AdItem.
     */
    public final AdItem advData = new AdItem();
    public final ArrayList<AdImage> imageList = new ArrayList<>();
    public ProgressDialog loadingDialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_detail);
        // FLAG_SECURE keeps the window content out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        app = (MyApplication) getApplication();
        instance = this;
        loadingDialog = new ProgressDialog(this);
        // A transparent window background means only the dialog's own layout shows around the
        // progress indicator.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        advUid = getIntent().getStringExtra("link_uid");
        businessName = findViewById(R.id.mem_business_name);
        RelativeLayout sideImgPanel = findViewById(R.id.side_img_panel);
        adsMent = findViewById(R.id.ads_ment);
        imageSlider = findViewById(R.id.imageSlider);
        categoryList = findViewById(R.id.listview_cate);
        reportBtn = findViewById(R.id.report_btn);
        snsLinkBtn = findViewById(R.id.sns_link_btn);
        mapViewBtn = findViewById(R.id.map_view_btn);
        regMemName = findViewById(R.id.reg_mem_name);
        advMobile = findViewById(R.id.adv_mobile);
        advLocation = findViewById(R.id.adv_location);
        advAddress = findViewById(R.id.adv_address);
        advCategory = findViewById(R.id.adv_category);
        payInfo = findViewById(R.id.pay_info);
        advContents = findViewById(R.id.adv_contents);
        LinearLayout optionPanel = findViewById(R.id.option_panel);
        smsBtn = findViewById(R.id.sms_btn);
        chatFirstSendBtn = findViewById(R.id.chat_first_send_btn);
        callBtn = findViewById(R.id.call_btn);
        // With an empty device id no request is sent. finishAffinity closes this activity and
        // those below it in the task, and then Intro is launched.
        if (MyApplication.deviceId.equals("")) {
            finishAffinity();
            Intent introIntent = new Intent(getApplicationContext(), Intro.class);
            startActivity(introIntent);
        } else {
            // Mode 1 fetches the ad detail for advUid.
            loadMode = 1;
            requestDetail(loadMode);
        }
    }

    /**
     * Handlers read advData and feedTemplate when clicked, not when wired, so they act on whatever
     * populateViews last loaded.
     */
    public final void setListeners() {

        ImageView backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Report and block go through ReportBlockListener, which leads through a menu dialog and,
        // when blocking is confirmed, back into requestDetail with mode 2.
        reportBtn.setOnClickListener(new ReportBlockListener(this));

        snsLinkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserApiClient kakaoLinkSendManager = UserApiClient.getInstance();
                // When KakaoTalk is available, the template is shared through the app. Otherwise a
                // web sharer URI built from the same template is opened in a browser.
                boolean talkSharingAvailable = kakaoLinkSendManager.isKakaoTalkLoginAvailable(AdsDetail.instance);
                if (talkSharingAvailable) {
                    LinkClient shareClient = LinkClient.getInstance();
                    FeedTemplate template = feedTemplate;
                    KakaoLinkCallback callback = new KakaoLinkCallback();
                    shareClient.defaultTemplate(AdsDetail.instance, template, callback);
                } else {
                    // KakaoTalk is unavailable: open the web sharer instead
                    WebSharerClient webSharer = WebSharerClient.getInstance();
                    FeedTemplate template = feedTemplate;
                    Uri sharerUri = webSharer.defaultTemplateUri(template);
                    // Custom tabs are tried first, and the return skips the plain-browser fallback
                    // once they open.
                    try {
                        KakaoCustomTabsClient.INSTANCE.openWithDefault(AdsDetail.instance, sharerUri);
                        return;
                    } catch (UnsupportedOperationException e) {
                        // no browser supporting custom tabs
                    }
                    // This is the fallback when custom tabs are unsupported. If no browser exists
                    // at all, the click ends with nothing shown.
                    try {
                        KakaoCustomTabsClient.INSTANCE.open(AdsDetail.instance, sharerUri);
                    } catch (ActivityNotFoundException e) {
                        // no browser installed
                    }
                }
            }
        });

        mapViewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mapEtcActivityIntent = new Intent(AdsDetail.instance, MapEtcActivity.class);
                mapEtcActivityIntent.putExtra("view_type", "view");
                mapEtcActivityIntent.putExtra("avd_title", advData.title);
                mapEtcActivityIntent.putExtra("lat", Double.valueOf(advData.lat));
                mapEtcActivityIntent.putExtra("lng", Double.valueOf(advData.lng));
                startActivity(mapEtcActivityIntent);
            }
        });

        smsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message, SMS and call actions are refused with a toast for members whose
                // memIsClient is "Y". Everyone else reaches the ad's contact.
                if (MyApplication.memberInfo.memIsClient.equals("Y")) {
                    Toast.makeText(AdsDetail.instance, "구직자만 이용할 수 있는 기능입나다.", Toast.LENGTH_SHORT).show();
                } else {
                    String message =
                            "안녕하세요.\n" +
                                    getResources().getString(R.string.app_name) + " 보고 문자 드립니다.\n" +
                                    "일하고 싶습니다.";
                    Intent sms = new Intent(Intent.ACTION_VIEW);
                    // Dashes are stripped so the smsto: URI carries digits only; for example,
                    // "010-1234-5678" becomes "01012345678".
                    sms.setData(Uri.parse("smsto:" + advData.mobile.replace("-", "")));
                    // sms_body pre-fills the messaging app's text with the greeting built above,
                    // which includes the app name resource.
                    sms.putExtra("sms_body", message);
                    startActivity(sms);
                }
            }
        });

        chatFirstSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.memberInfo.memIsClient.equals("Y")) {
                    Toast.makeText(AdsDetail.instance, "구직자만 이용 가능한 쪽지 기능입니다. 업체 회원은 인재정보를 이용해주세요.", Toast.LENGTH_SHORT).show();
                } else {
                    // Opens a first-message window addressed to the ad's member, passing that
                    // member's details from advData under the "taget_" keys.
                    Intent firstChatIntent = new Intent(AdsDetail.instance, WindowMsgSend.class);
                    firstChatIntent.putExtra("taget_mem_name", advData.memName);
                    firstChatIntent.putExtra("taget_mem_sex", advData.memSex);
                    firstChatIntent.putExtra("taget_mem_age", advData.memAge);
                    firstChatIntent.putExtra("taget_mem_uid", advData.memUid);
                    firstChatIntent.putExtra("taget_show_name", advData.showName);
                    firstChatIntent.putExtra("taget_show_age", advData.showAge);
                    AdsDetail.instance.startActivity(firstChatIntent);
                }
            }
        });

        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.memberInfo.memIsClient.equals("Y")) {
                    Toast.makeText(AdsDetail.instance, "구직자만 전화 연결이 이용가능합니다.", Toast.LENGTH_SHORT).show();
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in. An empty mobile
                    // gets a toast instead of an empty tel: URI.
                    if (!advData.mobile.equals("")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + advData.mobile.replace("-", "")));
                        startActivity(intent);
                    } else {
                        Toast.makeText(AdsDetail.instance, "연결된 전화번호가 없습니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Copies advData and imageList into the views, then builds the Kakao feedTemplate that the
     * share button sends. It has to run after the detail data has been filled in.
     */
    public final void populateViews() {
        // With no images, the slider is left without an adapter.
        if (imageList.size() > 0) {
            ImageSliderAdapter sliderAdapter = new ImageSliderAdapter(AdsDetail.instance, imageList);
            imageSlider.setSliderAdapter(sliderAdapter);
            imageSlider.setIndicatorVisibility(true);
            imageSlider.setIndicatorAnimation(IndicatorAnimationType.SLIDE);
            imageSlider.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
            // Auto cycling only starts with two or more slides, so a single image stays still.
            if (sliderAdapter.items.size() > 1) {
                imageSlider.setScrollTimeInSec(4); //set scroll delay in seconds :
                imageSlider.setAutoCycle(true);
                // restart the auto cycle
                // The pending cycle is removed before posting, so repeated calls leave only one
                // scheduled slide change.
                imageSlider.startAutoCycle();
            }

            // Indicator clicks are consumed with no action.
            imageSlider.setOnIndicatorClickListener(position -> {
            });

        }

        adsMent.setText(advData.summary + " " + advData.contents);
        // A TextView set to marquee ellipsizing only scrolls while selected, so without this a
        // long summary would stay static.
        adsMent.setSelected(true);
        businessName.setText(advData.businessName);
        regMemName.setText(advData.nickname);
        advMobile.setText(advData.mobile);
        advLocation.setText(advData.sido + " " + advData.gungu);
        advAddress.setText(advData.address);
        advCategory.setText(advData.category.name);
        String payInfoShow;
        // A price type of "협의" is shown alone. Any other type is followed by the formatted price;
        // for example, type T with price 15000 gives "T " plus formatNumber(15000).
        if (advData.priceType.equals("협의")) {
            payInfoShow = advData.priceType;
        } else {
            payInfoShow = advData.priceType + " " + MyApplication.formatNumber(advData.price);
        }
        payInfo.setText(payInfoShow);
        advContents.setText(advData.contents);

        // Options are shown in a 4-column grid. Nested scrolling is off so the grid does not
        // scroll separately inside a scrolling parent.
        categoryAdapter = new OptionAdapter(instance, advData.options);
        categoryAdapter.setHasStableIds(true);
        categoryList.setNestedScrollingEnabled(false);
        categoryList.setHasFixedSize(false);
        categoryList.setLayoutManager(new GridLayoutManager(instance, 4));
        // With no item animator, setting or rebinding the adapter shows no change animations.
        categoryList.setItemAnimator(null);
        categoryList.setAdapter(categoryAdapter);

        // For example, sido "A", gungu "B", category "C" and pay text "P" give "#A B #C #P".
        String hashTagList = "#" + advData.sido + " " + advData.gungu + " #" + advData.category.name + " #" + payInfoShow;
        // This stays empty when there is no mobile, so the share's call button then links to an
        // empty string.
        String businessTel = "";
        if (!advData.mobile.equals("")) {
            businessTel = "tel:" + advData.mobile.replace("-", "");
        }
        // The first image becomes the share thumbnail, or null when there are none. Both the
        // content link and the download button point at baseUrl.
        feedTemplate = new FeedTemplate(
                new Content(
                        advData.title,
                        imageList.isEmpty() ? null : imageList.get(0).url,
                        new Link(MyApplication.baseUrl, MyApplication.baseUrl, null, null),
                        hashTagList,
                        null,
                        null
                ),
                null,
                null,
                Arrays.asList(
                        new Button("업체 전화", new Link(businessTel, businessTel, null, null)),
                        new Button("앱 다운로드", new Link(MyApplication.baseUrl, MyApplication.baseUrl, null, null))
                ),
                null
        );
    }

    /**
     * Builds a form with the device fields every request shares, adds the mode-specific URL and
     * field, and attaches token headers through the helper classes. It then enqueues the call, so
     * the response arrives later on an OkHttp background thread.
     */
    public final void requestDetail(int mode) {
        // The dialog is shown here and is not dismissed anywhere in this method.
        loadingDialog.show();
        String apiUrl = "";

        MultipartBody.Builder formDataBuilder = new MultipartBody.Builder();
        formDataBuilder.addFormDataPart("device_id", MyApplication.deviceId);
        formDataBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
        formDataBuilder.addFormDataPart("app_version", "1.5");
        formDataBuilder.addFormDataPart("os_type", "aos");

        switch (mode) {
            case 1:
                apiUrl = MyApplication.baseUrl + "/advertise/adv_detail";
                formDataBuilder.setType(MultipartBody.FORM);
                // Mode 1 posts adv_uid to the detail endpoint.
                formDataBuilder.addFormDataPart("adv_uid", advUid);
                formDataBuilder.build();
                break;
            case 2:
                apiUrl = MyApplication.baseUrl + "/block/block_reg";
                formDataBuilder.setType(MultipartBody.FORM);
                // Mode 2 posts the ad owner's member uid to the block endpoint, which relies on
                // advData already being loaded.
                formDataBuilder.addFormDataPart("target_mem_uid", advData.memUid);
                formDataBuilder.build();
                break;
        }

        // The FORM type set in either case makes this body multipart/form-data.
        MultipartBody formData = formDataBuilder.build();
        Request.Builder requestBuilder = RequestHelpers.requestTo(apiUrl);
        StringBuilder bearer = new StringBuilder("Bearer ");
        ClientHelpers.addTokenHeader(app, 1, bearer, requestBuilder, "Authorization");
        Request request = FormHelpers.postWithToken(app, 2, requestBuilder, "refresh_token", formData);

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        // Both time values given to the helper use minutes as their unit.
        OkHttpClient client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);

        Call call = client.newCall(request);
        // enqueue returns immediately. AdsDetailCallback is given this activity and receives the
        // response or failure later.
        call.enqueue(new AdsDetailCallback(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request 5431 repeats whichever request loadMode last recorded, either
        // detail or block.
        if (requestCode == 5431) {
            if (resultCode == RESULT_OK) {
                Log.e("LOGIN_REQ", "RESULT_OK");
                requestDetail(loadMode);
            }
        }
    }

}
