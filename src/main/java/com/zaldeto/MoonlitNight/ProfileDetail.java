/*
 * Shows one member's profile screen. onCreate checks the device id, prepares circular image
 * options and the views, reads the member uid from the "link_uid" extra and posts a detail request
 * with sendRequest(2). The response goes to a ProfileDetailCallback built with the static
 * instance. bindProfile copies the shared profile object into the views, so profile must be filled
 * before it runs. sendRequest(1) posts a block request for profile.memUid, so it depends on the
 * detail having been stored first.
 */
package com.zaldeto.MoonlitNight;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.FormHelpers;
import androidx.fragment.app.ClientHelpers;
import androidx.fragment.app.RequestHelpers;

import app.dialog.ProgressDialog;
import app.listener.ProfileDetailCallback;
import model.MemberInfo;

import java.util.concurrent.TimeUnit;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import android.graphics.drawable.Drawable;

public class ProfileDetail extends Activity {
    public MyApplication app;
    /**
     * Set in onCreate, so the most recently created screen replaces any earlier one; bindProfile
     * uses it as the Glide context and sendRequest passes it to the callback.
     */
    public static ProfileDetail instance;

    public ProgressDialog progressDialog;

    public TextView dlText;
    public ImageView profileImage;
    public ImageView reportButton;
    public TextView nicknameText;
    public TextView ageSexText;
    public TextView locationText;
    public TextView businessTypeText;
    public TextView nameText;
    public TextView distanceText;
    public TextView businessTypeText2;
    public TextView locationText2;
    public TextView contentsText;
    public LinearLayout chatSendButton;

    public String linkUid = "";
    public RequestOptions imageOptions;
    /**
     * Never reassigned, so its fields must be filled in place; bindProfile reads memProfile,
     * memSex, showAge, memAge, showName and the text fields from it.
     */
    public final MemberInfo profile = new MemberInfo();
    /**
     * Set to 2 in onCreate, but sendRequest uses its own parameter of the same name, so this field
     * does not pick the endpoint there.
     */
    public int requestType;

    public final void bindProfile(){
        String noticeText = "달밤알바의 소중한 인재입니다. 내용을 꼼꼼히 확인하세요.";
        SpannableString spannable = new SpannableString(noticeText);
        // The end offset 12 is exclusive, so the color here and the bold style below both cover
        // characters 6 through 11 of the notice.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FD0054")), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dlText.setText(spannable);

        // An empty profile URL falls back to a bundled drawable chosen by sex: "F" gives the girl
        // image and any other value gives the boy image.
        if(profile.memProfile.equals("")){
            RequestBuilder<Drawable> registrationImage = Glide.with(instance).load(profile.memSex.equals("F") ? R.drawable.profile_girl : R.drawable.profile_boy);
            registrationImage.transition(DrawableTransitionOptions.withCrossFade());
            registrationImage.apply(imageOptions).into(profileImage);
        }else{
            RequestBuilder<Drawable> urlImage = Glide.with(instance).load(profile.memProfile);
            urlImage.transition(DrawableTransitionOptions.withCrossFade());
            urlImage.apply(imageOptions).into(profileImage);
        }

        nicknameText.setText(profile.memNickname);
        // Age is shown only when showAge is "Y" and memAge is not the hidden marker. For example,
        // showAge "Y", memAge "25" and memSex "F" give "(25세/여성)", while showAge "N" with memSex
        // "M" gives "(비공개/남성)".
        String strAgeSexText = (profile.showAge.equals("Y") && !profile.memAge.equals("비공개")) ? "("+profile.memAge+"세/" + (profile.memSex.equals("F") ? "여성" : "남성") + ")" : "(비공개/" + (profile.memSex.equals("F") ? "여성" : "남성") + ")";
        ageSexText.setText(strAgeSexText);
        locationText.setText(profile.memUserLocation);
        businessTypeText.setText(profile.memUserBusinessType);
        // The real name appears only when showName is exactly "Y"; any other value shows the
        // hidden marker.
        nameText.setText(profile.showName.equals("Y") ? profile.memName : "비공개");
        distanceText.setText(profile.distance);
        businessTypeText2.setText(profile.memUserBusinessType);
        locationText2.setText(profile.memUserLocation);
        contentsText.setText(profile.memUserContents);
    }

    @SuppressLint("CheckResult")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_detail);
        // FLAG_SECURE keeps this window's content out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        app = (MyApplication)getApplication();
        instance = this;
        progressDialog = new ProgressDialog(instance);
        RequestHelpers.setWindowColor(0, progressDialog.getWindow());
        // When the device id is empty, no views are looked up and no request is sent; the task is
        // cleared and Intro is started instead.
        if(MyApplication.deviceId.equals("")){// 디바이스 고유 아이디가 체크 안됬다면
            finishAffinity();  // 현재 액티비티 종료 실행
            Intent intent = new Intent(getApplicationContext(), Intro.class); // 인트로로 돌아감
            startActivity(intent);
            return;
        }

        // These calls change this RequestOptions in place, so the chained results need not be
        // kept. CenterCrop runs before CircleCrop, so the image fills the view first and is then
        // cut to a circle.
        imageOptions = new RequestOptions();
        imageOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.loading_img_)
                .transform(new CenterCrop(), new CircleCrop());

        Intent i = getIntent();
        // This uid is sent as mem_uid by the type 2 detail request.
        linkUid = i.getStringExtra("link_uid");

        dlText = findViewById(R.id.dl_text);
        profileImage = findViewById(R.id.pro_img);
        reportButton = findViewById(R.id.report_btn);
        nicknameText = findViewById(R.id.mem_nickname_txt);
        ageSexText = findViewById(R.id.mem_age_sex_txt);
        locationText = findViewById(R.id.mem_user_location_txt);
        businessTypeText = findViewById(R.id.mem_user_business_type_txt);
        nameText = findViewById(R.id.mem_name_txt);
        distanceText = findViewById(R.id.distance_txt);
        businessTypeText2 = findViewById(R.id.mem_user_business_type_txt2);
        locationText2 = findViewById(R.id.mem_user_location_txt2);
        contentsText = findViewById(R.id.mem_user_contents_txt);
        chatSendButton = findViewById(R.id.chat_send_submit);

        requestType = 2;
        sendRequest(2);
    }

    public final void sendRequest(final int requestType){
        // The dialog is shown for every request type, and this method never hides it.
        progressDialog.show();

        String url = "";
        MultipartBody.Builder dataBuilder = new MultipartBody.Builder();
        // These four fields go with every request; the switch below adds only the field that
        // depends on the endpoint.
        dataBuilder.addFormDataPart("device_id", MyApplication.deviceId);
        dataBuilder.addFormDataPart("app_version", "1.5");
        dataBuilder.addFormDataPart("is_postman", MyApplication.isPostman);
        dataBuilder.addFormDataPart("os_type", "aos");

        // Only 2 (detail) and 1 (block) set a URL. The block case reads profile.memUid, so it
        // needs the detail response to have been stored.
        switch (requestType){
            case 2: // 조회
                url = MyApplication.baseUrl + "/user/user_detail";
                dataBuilder.setType(MultipartBody.FORM);
                dataBuilder.addFormDataPart("mem_uid", linkUid);
                dataBuilder.build();
                break;
            case 1: // 차단 등록
                url = MyApplication.baseUrl + "/block/block_reg";
                dataBuilder.setType(MultipartBody.FORM);
                dataBuilder.addFormDataPart("target_mem_uid", profile.memUid);
                dataBuilder.build();
                break;
        }

        MultipartBody formBody = dataBuilder.build();
        Request.Builder reqBuilder = RequestHelpers.requestTo(url);
        StringBuilder authBuilder = new StringBuilder("Bearer ");
        // The app, a "Bearer " prefix and the header name Authorization are handed to helpers that
        // fill in the request builder.
        ClientHelpers.addTokenHeader(app, 1, authBuilder, reqBuilder, "Authorization");
        Request httpRequest = FormHelpers.postWithToken(app, 2, reqBuilder, "refresh_token", formBody);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        OkHttpClient httpClient = ClientHelpers.buildClient(clientBuilder, unit, unit, clientBuilder);
        // enqueue runs the call off the calling thread; the callback gets the static instance
        // rather than this.
        httpClient.newCall(httpRequest).enqueue(new ProfileDetailCallback(instance));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5431:
                if (resultCode == Activity.RESULT_OK) {
                    Log.e("LOGIN_REQ", "RESULT_OK");
                    // recreate runs onCreate again, so the profile is fetched again after a
                    // RESULT_OK from request code 5431.
                    recreate();
                }
                break;
        }
    }
}
