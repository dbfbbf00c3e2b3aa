/*
 * Shows a screen whose only wiring is a back button that closes it; like the other screens, it
 * returns to Intro when no device id is set.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.RequestHelpers;

import app.dialog.ProgressDialog;
import app.listener.CloseClickListener;

public class PtpView extends Activity {
    public static PtpView instance;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ptp_view);
        MyApplication app = (MyApplication) getApplication();
        instance = this;
        ProgressDialog progressDialog = new ProgressDialog(instance);
        RequestHelpers.setWindowColor(0, progressDialog.getWindow());
        // 디바이스 고유 아이디가 체크 안됬다면
        if(MyApplication.deviceId.equals("")){
            // The task is cleared before Intro starts, so this screen cannot be reached again with
            // Back.
            finishAffinity(); // 현재 액티비티 종료 실행
            Intent intent = new Intent(getApplicationContext(), Intro.class); // 인트로로 돌아감
            startActivity(intent);
            return;
        }

        ImageView backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new CloseClickListener(instance));
    }

    @Override
    public final void onBackPressed(){
        finish();
    }

    /**
     * It is public and takes a single View, which is the signature Android needs for an XML
     * onClick handler; it only shows a short toast.
     */
    public void onClickPtw(View v) {
        Toast.makeText(instance, "PG View 실행", Toast.LENGTH_SHORT).show();
    }


}
