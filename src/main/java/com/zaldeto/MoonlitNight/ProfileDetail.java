package com.zaldeto.MoonlitNight;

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

import androidx.fragment.app.v0_2;
import androidx.fragment.app.w0;

import app.dialog.ProgressDialog;
import app.listener.ProfileDetailCallback;
import model.MemberInfo;

import java.util.concurrent.TimeUnit;

/**
 * Shows one member's profile; the uid to load arrives in the "link_uid" extra.
 */
public class ProfileDetail extends Activity {
    public MyApplication app;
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
    public h3.e_2 imageRequest;
    /**
     * Final, so bindProfile and the block request always read this one object; fill it before
     * either runs.
     */
    public final MemberInfo profile = new MemberInfo();
    public int requestType;

    public final void bindProfile(){
        String mStr = "달밤알바의 소중한 인재입니다. 내용을 꼼꼼히 확인하세요.";
        SpannableString sstr = new SpannableString(mStr);
        // Colour and bold cover characters 6 to 11 of the message (end index 12 is exclusive);
        // editing the text means recomputing both indices.
        sstr.setSpan(new ForegroundColorSpan(Color.parseColor("#FD0054")), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sstr.setSpan(new StyleSpan(Typeface.BOLD), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        dlText.setText(sstr);

        // An empty URL falls back to a bundled picture: "F" gets the female one, any other sex
        // value the male one.
        if(profile.profileImageUrl.equals("")){
            l2.g registrationImage = l2.c_2.e(instance).n(profile.sex.equals("F") ? R.drawable.profile_girl : R.drawable.profile_boy);
            registrationImage.I = a3.c_2.c();
            registrationImage.A(imageRequest).C(profileImage);
        }else{
            l2.g urlImage = l2.c_2.e(instance).o(profile.profileImageUrl);
            urlImage.I = a3.c_2.c();
            urlImage.A(imageRequest).C(profileImage);
        }

        nicknameText.setText(profile.nickname);
        // Age shows only when agePublic is "Y" and age isn't already "비공개": age "25", sex "F"
        // gives "(25세/여성)", otherwise "(비공개/여성)".
        String strAgeSexText = (profile.agePublic.equals("Y") && !profile.age.equals("비공개")) ? "("+profile.age+"세/" + (profile.sex.equals("F") ? "여성" : "남성") + ")" : "(비공개/" + (profile.sex.equals("F") ? "여성" : "남성") + ")";
        ageSexText.setText(strAgeSexText);
        locationText.setText(profile.location);
        businessTypeText.setText(profile.businessType);
        nameText.setText(profile.namePublic.equals("Y") ? profile.name : "비공개");
        distanceText.setText(profile.distance);
        businessTypeText2.setText(profile.businessType);
        locationText2.setText(profile.location);
        contentsText.setText(profile.contents);
    }

    @SuppressLint("CheckResult")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_detail);
        // FLAG_SECURE keeps screenshots and screen recordings from capturing this profile.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        app = (MyApplication)getApplication();
        instance = this;
        progressDialog = new ProgressDialog(instance);
        w0.j(0, progressDialog.getWindow());
        // Without a device id the whole task is closed and the app restarts at Intro; return skips
        // the view lookups and the request.
        if(MyApplication.deviceId.equals("")){// 디바이스 고유 아이디가 체크 안됬다면
            finishAffinity();  // 현재 액티비티 종료 실행
            Intent intent = new Intent(getApplicationContext(), Intro.class); // 인트로로 돌아감
            startActivity(intent);
            return;
        }

        imageRequest = new h3.e_2();
        imageRequest.h(r2.l_2.d)
                .n(R.drawable.loading_img_)
                .y(new y2.f_2(), new y2.h_2());

        Intent i = getIntent();
        // Null when the extra is absent, replacing the "" default.
        linkUid = i.getStringExtra("link_uid");

        dlText = (TextView) findViewById(R.id.dl_text);
        profileImage = (ImageView) findViewById(R.id.pro_img);
        reportButton = (ImageView) findViewById(R.id.report_btn);
        nicknameText = (TextView) findViewById(R.id.mem_nickname_txt);
        ageSexText = (TextView) findViewById(R.id.mem_age_sex_txt);
        locationText = (TextView) findViewById(R.id.mem_user_location_txt);
        businessTypeText = (TextView) findViewById(R.id.mem_user_business_type_txt);
        nameText = (TextView) findViewById(R.id.mem_name_txt);
        distanceText = (TextView) findViewById(R.id.distance_txt);
        businessTypeText2 = (TextView) findViewById(R.id.mem_user_business_type_txt2);
        locationText2 = (TextView) findViewById(R.id.mem_user_location_txt2);
        contentsText = (TextView) findViewById(R.id.mem_user_contents_txt);
        chatSendButton = (LinearLayout) findViewById(R.id.chat_send_submit);

        requestType = 2;
        sendRequest(2);
    }

    /**
     * The parameter shadows the field. 2 loads the member in linkUid; 1 blocks profile.memUid,
     * which must already be filled.
     */
    public final void sendRequest(final int requestType){
        progressDialog.show();

        String url = "";
        y9.t_2.a_2 dataBuilder = new y9.t_2.a_2();
        dataBuilder.a("device_id", MyApplication.deviceId);
        dataBuilder.a("app_version", "1.5");
        dataBuilder.a("is_postman", MyApplication.flagYes);
        dataBuilder.a("os_type", "aos");

        switch (requestType){
            case 2: // 조회
                url = MyApplication.baseUrl + "/user/user_detail";
                dataBuilder.d(y9.t_2.g);
                dataBuilder.a("mem_uid", linkUid);
                dataBuilder.c();
                break;
            case 1: // 차단 등록
                url = MyApplication.baseUrl + "/block/block_reg";
                dataBuilder.d(y9.t_2.g);
                dataBuilder.a("target_mem_uid", profile.memUid);
                dataBuilder.c();
                break;
        }

        y9.t_2 formBody = dataBuilder.c();
        y9.w_2.a_2 reqBuilder = w0.i(url);
        StringBuilder authBuilder = new StringBuilder("Bearer ");
        v0_2.f(app, 1, authBuilder, reqBuilder, "Authorization");
        y9.w_2 httpRequest = androidx.appcompat.view.menu.r_2.g(app, 2, reqBuilder, "refresh_token", formBody);
        y9.u_2.a_2 clientBuilder = new y9.u_2.a_2();
        TimeUnit unit = TimeUnit.MINUTES;
        y9.u_2 httpClient = v0_2.e(clientBuilder, unit, unit, clientBuilder);
        new ca.d_2(httpClient, httpRequest, false).M(new ProfileDetailCallback(instance));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5431:
                if (resultCode == Activity.RESULT_OK) {
                    Log.e("LOGIN_REQ", "RESULT_OK");
                    // recreate reruns onCreate, so the profile is fetched again after a successful
                    // login; other results are ignored.
                    recreate();
                }
                break;
        }
    }
}
