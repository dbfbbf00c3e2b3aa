/*
 * Sign-up choice screen. It reads the sign-up type from the launching Intent, keeps the kakao_id
 * extra only when the type is "kakao", sets the header title, and hands the back button and the
 * two option buttons to listener objects that receive this activity. Without a device ID it
 * returns to Intro, and a static instance field holds the latest screen.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.RequestHelpers;

import app.dialog.ProgressDialog;
import app.listener.AuthStartClickNo;
import app.listener.AuthStartClickYes;
import app.listener.SignUpSelectCloseListener;

public class SignUpSelect extends Activity{

    public LinearLayout signUpType1Button;
    public LinearLayout signUpType2Button;
    public static SignUpSelect instance;

    public String signType = "";
    public String kakaoId = "";

    //-------------------------------------//
    // onCreate (생성자 같은 개념)
    //-------------------------------------//
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_selact);

        // 앱내 정보관련 설정
        MyApplication app = (MyApplication) getApplication();
        instance = this;

        // 진행바 설정
        ProgressDialog progressDialog = new ProgressDialog(this);
        RequestHelpers.setWindowColor(0, progressDialog.getWindow());

        // With no device id, the task is closed and Intro is opened before any view is wired.
        if( MyApplication.deviceId.equals("")){
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), Intro.class));
            return;
        }

        signUpType1Button =       findViewById(R.id.signup_type1_btn);
        signUpType2Button =       findViewById(R.id.signup_type2_btn);

        Intent it = getIntent();
        // getStringExtra returns null when sign_type is absent, and the equals call below would
        // then throw NullPointerException, so callers must supply it.
        signType = it.getStringExtra("sign_type");

        if( signType.equals("kakao") ){
            // For any other sign-up type, kakaoId stays empty.
            kakaoId = it.getStringExtra("kakao_id");
        }

        TextView titleTxt = findViewById(R.id.title);          // 해더 이름

        titleTxt.setText("회원가입(선택)");

        ImageView backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new SignUpSelectCloseListener(this));

        signUpType1Button.setOnClickListener(new AuthStartClickYes(this));
        signUpType2Button.setOnClickListener(new AuthStartClickNo(this));
    }
}
