/*
 * Shows the member's own ads in a paged list and lets the member extend an ad by spending points.
 * onCreate binds the views and sends the first list request. sendRequest posts a multipart form to
 * the endpoint chosen by requestMode and passes the reply to MyAdsResponseCallback. Scrolling to
 * the bottom requests the next page through pageState, and reload starts over from an empty list.
 * showExtensionSheet builds a bottom sheet whose views, together with selectedAd and
 * selectedProduct, are shared with checkPoint and SelectItemListener, so it must run before either
 * of them.
 */
package com.zaldeto.MoonlitNight;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.dialog.ProgressDialog;
import app.listener.InsAdsClickListener;
import app.listener.MyAdsCloseClick;
import app.listener.MyAdsRefreshListener;
import app.listener.MyAdsResponseCallback;

import model.AdItem;
import model.CategoryItem;
import model.PageInfo;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class MyAdsList extends Activity {

    /**
     * Cast from getApplication in onCreate; supplies baseUrl, memberInfo and formatNumber to this
     * class and its inner adapter.
     */
    public MyApplication app;

    /**
     * Set to the newest activity in onCreate. The adapter, dialogs, intents and AdSelectListener
     * use it as their Context.
     */
    public static MyAdsList instance;

    /**
     * Picks the endpoint in sendRequest. It keeps its value between calls, so a sendRequest with
     * no new assignment repeats the last mode, as the login result handler does.
     */
    public int requestMode;

    public SwipeRefreshLayout refreshLayout;
    public ProgressDialog loadingDialog;
    public TextView emptyListText;
    public RecyclerView recyclerView;
    public AdsAdapter adapter;
    /**
     * The same list object the adapter holds, so any change to it must be followed by setAdapter
     * or notifyDataSetChanged before the rows reflect it.
     */
    public final ArrayList<AdItem> adList = new ArrayList<>();
    public LinearLayout insButtonPanel;
    public Button scrollTopButton;
    /**
     * Paging state: page is the page to request, nowPage and totalPage are strings parsed with
     * Integer.parseInt, and loading blocks further page requests while true.
     */
    public PageInfo pageState = new PageInfo();

    /**
     * The ad that the extension sheet and request modes 2 to 4 act on. It is dereferenced without
     * a null check, so it must be set before showExtensionSheet runs or one of those modes is
     * sent.
     */
    public AdItem selectedAd = null;

    /**
     * Replaced on each showExtensionSheet call; the close button dismisses whichever sheet was
     * built last.
     */
    public BottomSheetDialog bottomSheet;

    public Button mainExposureButton;
    public Button adUseButton;

    /**
     * Runs when the activity object is constructed, before onCreate. appState.advertiseTypes must already
     * hold at least three entries, or this throws IndexOutOfBoundsException.
     */
    public CategoryItem selectedProduct = MyApplication.appState.advertiseTypes.get(2);
    /**
     * These sheet views are reassigned each time showExtensionSheet inflates a new layout, so they
     * point at the latest sheet. SelectItemListener writes to adTypeText, periodText and
     * usePointText through them.
     */
    public TextView adTypeText;
    public TextView periodText;
    public TextView limitDayText;
    public TextView usePointText;
    public TextView adUseText;
    public TextView myPointText;
    public LinearLayout adTypeSpinner;
    public LinearLayout submitPanel;
    public LinearLayout chargePanel;
    public TextView chargeButton;
    public ImageView closeButton;
    public ImageView settingsCloseButton;
    public TextView settingsLimitText;
    public Switch adUseSwitch;
    public Switch mainExposureSwitch;

    public BottomSheetDialog settingsSheet;

    /**
     * Bound to the main looper, so the runnable posted to it may change views.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Reposted with a 600 ms delay on every downward scroll event, so the top button appears only
     * after downward scrolling has paused that long. Any other scroll cancels it.
     */
    public final Runnable showTopButtonRunnable = new Runnable() {
        @Override
        public void run() {scrollTopButton.setVisibility(View.VISIBLE);}
    };

    //광고 연장 신청
    public final void showExtensionSheet() {
        // Inflates the extension layout, binds its views into the shared fields and fills them
        // from selectedAd, selectedProduct and the member's points before wiring the buttons.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.bs_ads_ext, null, false);
        // A new dialog is made on each call, with the static instance as its Context.
        bottomSheet = new BottomSheetDialog(instance);
        bottomSheet.setContentView(view);

        closeButton = view.findViewById(R.id.bs_close_btn);
        myPointText = view.findViewById(R.id.bs_my_point_txt);
        adTypeSpinner = view.findViewById(R.id.bs_advertise_type_point_uid_sp);
        adTypeText = view.findViewById(R.id.bs_advertise_type_point_uid_sp_txt);
        limitDayText = view.findViewById(R.id.bs_limit_day_txt);
        periodText = view.findViewById(R.id.bs_t_day_txt);
        usePointText = view.findViewById(R.id.bs_use_point);
        submitPanel = view.findViewById(R.id.bs_add_submit);
        chargePanel = view.findViewById(R.id.bs_point_charge_panel);
        chargeButton = view.findViewById(R.id.bs_point_charge_btn);

        myPointText.setText(app.formatNumber(app.memberInfo.point));
        adTypeText.setText(selectedProduct.name);
        // A limitDay of "0" reads as expired; any other value gets the day suffix, e.g. "12"
        // becomes "12일".
        if (selectedAd.limitDay.equals("0")) limitDayText.setText("만료");
        else limitDayText.setText(selectedAd.limitDay+"일");

        String periodStr;
        // With no bonus days only the base is shown, e.g. day "30" gives "+30일". With day "30" and
        // addDay "5" the else branch gives "+30일 (추가 5일) = 35일".
        if (selectedProduct.addDay.equals("0")) periodStr = "+"+ selectedProduct.day +"일";
        else {
            // The two values are parsed only when addDay is not "0"; a non-numeric day or addDay
            // throws NumberFormatException here.
            int basePeriod = Integer.parseInt(selectedProduct.day);
            int addPeriod = Integer.parseInt(selectedProduct.addDay);
            int totalPeriod = basePeriod+addPeriod;
            periodStr = "+"+selectedProduct.day +"일 (추가 "+selectedProduct.addDay+"일) = " + totalPeriod + "일";
        }
        periodText.setText(periodStr);

        String pointStr;
        // An empty label shows just the formatted points followed by P; otherwise the label, a bar
        // and then the points are shown.
        if (selectedProduct.label.equals("")) pointStr = app.formatNumber(selectedProduct.point) + "P";
        else pointStr = selectedProduct.label + " | " + app.formatNumber(selectedProduct.point) + "P";

        usePointText.setText(pointStr);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.dismiss();
            }
        });

        // Tapping the product row opens the product dialog. The choice replaces selectedProduct
        // and refreshes this sheet's texts and charge panel.
        adTypeSpinner.setOnClickListener(new AdSelectListener(this));

        // A hidePointCharge of "Y" hides the charge button; any other value shows it.
        chargeButton.setVisibility((MyApplication.hidePointCharge.equals("Y")) ? View.GONE : View.VISIBLE);
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(instance, PointCharge.class);
                // Request code 1231 is matched in onActivityResult, which refreshes the point text
                // and the charge panel on RESULT_OK.
                startActivityForResult(intent, 1231);
            }
        });

        submitPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkPoint(true) shows a toast and reveals the charge panel when points are
                // short, so the confirm dialog opens only when the member can pay.
                if (checkPoint(true)) {
                    new AlertDialog.Builder(instance, R.style.AlertDialogCustom)
                            .setTitle("[광고 연장]")
                            .setMessage(selectedAd.title + "\n해당 광고를 연장 하시겠습니까?")
                            .setCancelable(true)
                            .setPositiveButton("연장하기", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The mode must be set before sendRequest. Mode 2 sends
                                    // selectedAd.advUid and selectedProduct.uid to the extension
                                    // endpoint.
                                    requestMode = 2;
                                    sendRequest();
                                }
                            })
                            .setNegativeButton("취소", null)
                            .show();
                }
            }
        });

        // Sets the charge panel's initial visibility without a toast; this needs chargePanel,
        // which is bound above.
        checkPoint(false);
    }

    //포인트 부족 여부 확인
    public final boolean checkPoint(boolean showMessage) {
        int productPoint = Integer.parseInt(selectedProduct.point);
        if (Integer.parseInt(app.memberInfo.point) < productPoint) {
            if (showMessage) {
                Toast.makeText(instance, "포인트가 부족합니다.", Toast.LENGTH_SHORT).show();
            }
            chargePanel.setVisibility(View.VISIBLE);
            return false;
        } else {
            chargePanel.setVisibility(View.GONE);
            return true;
        }
    }

    //새로고침
    public final void reload() {
        // A fresh PageInfo resets the page and loading state. The list is cleared and the adapter
        // refreshed so old rows disappear before the list is requested again.
        pageState = new PageInfo();
        adList.clear();
        setupList();
        setupList();
        requestMode = 1;
        sendRequest();
    }

    //리스트 초기화
    public final void setupList() {
        // The first call attaches the adapter; later calls only notify it that the list changed.
        if (recyclerView.getAdapter() == null) recyclerView.setAdapter(adapter);
        else adapter.notifyDataSetChanged();

        //무한스크롤
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // True only when the list can still scroll up but not down, i.e. the bottom of a
                // list taller than the screen. A list that fits on screen never meets this test.
                if (view.canScrollVertically(-1) && !view.canScrollVertically(1)) {
                    Log.e("chk", pageState.page+1 +"  / "+pageState.totalPage);
                    // Example: page 2 with totalPage "3" gives 3 <= 3 and loads; page 3 gives 4 >
                    // 3 and stops. The loading flag blocks a second request while it is true.
                    if (pageState.page+1 <= Integer.parseInt(pageState.totalPage) && !pageState.loading) {
                        // The next page is computed from nowPage, not from page.
                        pageState.page = Integer.parseInt(pageState.nowPage) + 1;
                        requestMode = 1;
                        sendRequest();
                    }
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // A positive dy means the list is being scrolled down.
                if (dy > 0) {
                    mainHandler.removeCallbacks(showTopButtonRunnable);
                    mainHandler.postDelayed(showTopButtonRunnable, 600);
                } else {
                    mainHandler.removeCallbacks(showTopButtonRunnable);
                    // A scroll up, or one with zero dy, cancels any pending show and hides the
                    // button at once.
                    scrollTopButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /** API REQUEST **/

    //리퀘스트
    public final void sendRequest() {
        // Builds the form with the fields shared by every mode, adds the fields for requestMode,
        // attaches the token headers through the helper classes and enqueues the call.
        // MyAdsResponseCallback receives this activity and handles the reply.
        MultipartBody.Builder formBuilder = new MultipartBody.Builder();
        String reqUrl;
        formBuilder.addFormDataPart("device_id", MyApplication.deviceId);
        formBuilder.addFormDataPart("app_version", "1.5");
        formBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
        formBuilder.addFormDataPart("os_type", "aos");

        // requestMode :: 1 목록, 2 연장, 3 사용 설정, 4 메인 노출, 5 포인트
        switch (requestMode) {
            case 1:
                // Set before sending so the scroll listener ignores bottom hits until loading is
                // false again.
                pageState.loading = true;
                reqUrl = app.baseUrl + "/advertise/adv_list";
                // The loading dialog shows only for the first page; later pages load without it.
                if (pageState.page == 1) loadingDialog.show();
                formBuilder.setType(MultipartBody.FORM);
                formBuilder.addFormDataPart("is_mine", "Y");
                formBuilder.addFormDataPart("page", String.valueOf(pageState.page));
                formBuilder.build();
                break;
            case 2:
                reqUrl = app.baseUrl + "/point/adv_extension";
                formBuilder.setType(MultipartBody.FORM);
                formBuilder.addFormDataPart("adv_uid", selectedAd.advUid);
                formBuilder.addFormDataPart("advertise_type_point_uid", selectedProduct.uid);
                formBuilder.build();
                break;
            case 3:
                String isUse = "Y";
                // is_use carries the opposite of the switch's current state: a checked switch
                // sends "N" and an unchecked one sends "Y".
                if (adUseSwitch.isChecked()) isUse = "N";
                reqUrl = app.baseUrl + "/advertise/adv_use";
                formBuilder.setType(MultipartBody.FORM);
                formBuilder.addFormDataPart("adv_uid", selectedAd.advUid);
                formBuilder.addFormDataPart("is_use", isUse);
                formBuilder.build();
                break;
            case 4:
                reqUrl = app.baseUrl + "/advertise/use_main";
                formBuilder.setType(MultipartBody.FORM);
                formBuilder.addFormDataPart("adv_uid", selectedAd.advUid);
                formBuilder.build();
                break;
            case 5:  //포인트 only
                // Mode 5 sends only the shared device fields.
                reqUrl = app.baseUrl + "/member/mem_point";
                formBuilder.setType(MultipartBody.FORM);
                formBuilder.build();
                break;
            default:
                reqUrl = "";
                break;
        }

        // The body is built here, after all parts for the mode have been added.
        MultipartBody body = formBuilder.build();
        Request.Builder reqBuilder = RequestHelpers.requestTo(reqUrl);
        StringBuilder bearer = new StringBuilder("Bearer ");
        ClientHelpers.addTokenHeader(app, 1, bearer, reqBuilder, "Authorization");
        Request request = FormHelpers.postWithToken(app, 2, reqBuilder, "refresh_token", body);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient client = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);
        Call apiCall = client.newCall(request);
        // enqueue returns at once. OkHttp runs the call on its own thread and invokes the callback
        // there, not on the main thread.
        apiCall.enqueue(new MyAdsResponseCallback(this));

    }

    /** API REQUEST - END **/


    @Override
    public final void onActivityResult(final int requestCode, int resultCode, Intent intent) {
        // Only request codes 1231 and 5431 are handled; any other code gets just the super call.
        super.onActivityResult(requestCode, resultCode, intent);

        // On RESULT_OK the point text is re-read from app.memberInfo.point and the charge
        // panel re-evaluated.
        if(requestCode == 1231) {
            if(resultCode == RESULT_OK) {
                myPointText.setText(app.formatNumber(app.memberInfo.point));
                checkPoint(false);
            }
        } else if(requestCode == 5431) {
            if(resultCode == RESULT_OK) {
                Log.e("LOGIN_REQ","RESULT_OK");
                // Uses whatever requestMode was last set, so the last kind of request is sent
                // again after login.
                sendRequest();
            }
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_ads_list);

        // 화면보안설정
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        app = (MyApplication) this.getApplication();
        // Set before the adapter is built, because the adapter takes instance as its Context.
        instance = this;

        // An empty deviceId closes this task's activities and restarts at Intro. The return skips
        // view setup and the first request.
        if (MyApplication.deviceId.equals("")) {
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), Intro.class));
            return;
        }

        loadingDialog = new ProgressDialog(this);
        // A transparent window background, so only the dialog's own content is drawn.
        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        refreshLayout = findViewById(R.id.refresh);
        insButtonPanel = findViewById(R.id.ins_btn);
        scrollTopButton = findViewById(R.id.topButton);
        emptyListText = findViewById(R.id.list_not_panel);
        recyclerView = findViewById(R.id.listview);
        adapter = new AdsAdapter(instance, adList);
        recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        ImageView backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new MyAdsCloseClick(this));

        refreshLayout.setOnRefreshListener(new MyAdsRefreshListener(this));

        insButtonPanel.setOnClickListener(new InsAdsClickListener(this));

        // Mode 1 requests the list at pageState's current page.
        requestMode = 1;
        sendRequest();
    }

    /**
     * Binds each AdItem to a row of item_ads_my and gives each row fresh click listeners tied to
     * that item.
     */
    public final class AdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final Context context;
        public final int itemLayoutRes;
        public final ArrayList<AdItem> ads;
        /**
         * Shared by every row: caches the decoded resource on disk, then center-crops the image
         * and rounds its corners with a radius of 20 pixels.
         */
        public final RequestOptions requestOptions;

        public AdsAdapter(Context activity, ArrayList<AdItem> list) {
            this.itemLayoutRes = R.layout.item_ads_my;
            this.context = activity;
            this.ads = list;

            requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE).transform(new CenterCrop(), new RoundedCorners(20));
        }

        @Override
        public int getItemCount() {
            return ads.size();
        }

        @Override
        public long getItemId(int position) {
            return ads.get(position).hashCode();
        }

        public final class AdViewHolder extends RecyclerView.ViewHolder {

            public final ImageView adImage;
            public final ImageView limitWarningIcon;
            public final TextView regionText;
            public final TextView titleText;
            public final TextView businessText;
            public final TextView priceTypeText;
            public final TextView distanceText;
            public final TextView memberNameText;
            public final TextView priceText;
            public final TextView summaryText;
            public final TextView useText;
            public final TextView limitText;
            public final TextView mainText;
            public final LinearLayout detailButton;
            public final TextView modifyButton;
            public final TextView extendButton;
            public final TextView setButton;



            public AdViewHolder(View view) {
                super(view);

                detailButton = view.findViewById(R.id.item_detail_btn);
                adImage = view.findViewById(R.id.item_ads_img);
                regionText = view.findViewById(R.id.item_adv_sido_gungu);
                titleText = view.findViewById(R.id.item_adv_title);
                businessText = view.findViewById(R.id.item_adv_business_name);
                priceTypeText = view.findViewById(R.id.item_adv_price_type);
                distanceText = view.findViewById(R.id.item_distance);
                memberNameText = view.findViewById(R.id.item_mem_name);
                priceText = view.findViewById(R.id.item_adv_price);
                summaryText = view.findViewById(R.id.item_adv_summary);
                limitText = view.findViewById(R.id.item_adv_limit);
                limitWarningIcon = view.findViewById(R.id.item_adv_limit_w_icon);
                useText = view.findViewById(R.id.item_adv_use);
                mainText = view.findViewById(R.id.item_adv_main_txt);
                modifyButton = view.findViewById(R.id.item_mod_ads_btn);
                extendButton = view.findViewById(R.id.item_ext_ads_btn);
                setButton = view.findViewById(R.id.item_set_ads_btn);

            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the XML root's layout params are dropped. The next
            // line sets full width and wrap-content height instead.
            View view = LayoutInflater.from(context).inflate(itemLayoutRes, null);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AdViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AdViewHolder vh = (AdViewHolder) holder;

            // Reads adList, which is the same list object passed to the constructor as ads.
            AdItem adItem = adList.get(position);
            //이미지
            RequestManager requestManager = Glide.with(context);
            Object bitmap = adItem.imageUrl;
            // An empty imageUrl loads the bundled drawable instead, so Glide gets either a URL
            // string or a resource id.
            if (adItem.imageUrl.equals("")) bitmap = R.drawable.pf_img01;

            RequestBuilder<Drawable> requestBuilder = requestManager.as(Drawable.class);

            requestBuilder.load(bitmap);
            // Loading into the row's ImageView replaces any earlier Glide request on that view, so
            // a reused holder does not show a stale image.
            requestBuilder.apply(requestOptions).into(vh.adImage);

            //지역
            String local = adItem.sido + " " + adItem.gungu;
            vh.regionText.setText(local);

            //제목
            vh.titleText.setText(adItem.title);

            //업종
            String business = "#" + adItem.businessName;
            vh.businessText.setText(business);

            //상품가격유형
            String priceType = "#" + adItem.priceType;
            vh.priceTypeText.setText(priceType);

            //생활권동네
            String area = "#" + adItem.distance;
            vh.distanceText.setText(area);

            //회원이름(나이)
            String age = adItem.memAge;
            // Ages other than "비공개" get the 세 suffix, so "25" shows as name(25세); "비공개" is shown
            // as it is.
            if (!age.equals("비공개")) age = age + "세";
            String memNameNAge = adItem.memName +"("+ age +")";
            vh.memberNameText.setText(memNameNAge);

            //가격
            if (adItem.priceType.equals("협의") || "".equals(adItem.price)) vh.priceText.setText("협의");
            else vh.priceText.setText(app.formatNumber(adItem.price));

            //요약
            vh.summaryText.setText(adItem.summary);
            vh.summaryText.setSelected(true);

            //광고 사용 유무 - 광고 중지/광고 중
            String useStr;
            int useColor;
            // Both branches set the text and the color, so a reused row never keeps the previous
            // ad's state.
            if (adItem.advUse.equals("Y")) {
                useStr = "광고중";
                useColor = context.getResources().getColor(R.color.blue);
            } else {
                useStr = "광고 중지";
                useColor = context.getResources().getColor(R.color.red);
            }
            vh.useText.setText(useStr);
            vh.useText.setTextColor(useColor);

            //메인사용 스트링
            int isVisible = View.VISIBLE;
            // The main-exposure badge shows only when advMain is "Y".
            if (!adItem.advMain.equals("Y")) isVisible = View.GONE;
            vh.mainText.setVisibility(isVisible);

            //남은 기간
            int visability;
            String limitStr;
            int txtColor;
            // A limitDay of "0" shows 만료 in red with the warning icon; "7" shows "7일 남음" in blue
            // and hides the icon. All three properties are set in both branches because holders
            // are reused.
            if (adItem.limitDay.equals("0")) {
                limitStr = "만료";
                txtColor = context.getResources().getColor(R.color.red);
                visability = View.VISIBLE;
            } else {
                limitStr = adItem.limitDay + "일 남음";
                txtColor = context.getResources().getColor(R.color.blue);
                visability = View.GONE;
            }
            vh.limitText.setText(limitStr);
            vh.limitText.setTextColor(txtColor);
            vh.limitWarningIcon.setVisibility(visability);

            //수정
            AdsModifyClickListener modifyClickListener = new AdsModifyClickListener(this, adItem);
            // The listeners are made on each bind and capture this row's adItem, so a reused
            // holder acts on the item it now shows.
            vh.modifyButton.setOnClickListener(modifyClickListener);

            //연장
            AdsSelectClickListener selectClickListener = new AdsSelectClickListener(this, adItem);
            vh.extendButton.setOnClickListener(selectClickListener);

            //설정
            AdsSettingsClickListener settingsClickListener = new AdsSettingsClickListener(this, adItem);
            vh.setButton.setOnClickListener(settingsClickListener);

            //상세 뷰
            AdsDetailClickListener detailClickListener = new AdsDetailClickListener(this, adItem);
            vh.detailButton.setOnClickListener(detailClickListener);

        }
    }
}
