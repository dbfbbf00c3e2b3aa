/*
 * Settings screen that shows two stored push preferences as switches and shows the saved region's
 * name, then hands each switch, the back button and the region picker to separate listener objects
 * that receive this activity. A static instance field holds the latest settings screen. The result
 * starts as RESULT_CANCELED. An OK result for request code 5431 rebuilds the screen through
 * recreate(), which runs onCreate again.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.RequestHelpers;

import app.dialog.ProgressDialog;
import app.listener.ChatPushToggleListener;
import app.listener.RegionPickerListener;
import app.listener.SettingCheckListener;
import app.listener.SettingCloseListener;

import model.CategoryItem;

public class Setting extends Activity {

    public static Setting instance;

    // 앱 인포 설정
    public MyApplication app;
    /**
     * Both stay empty unless MyApplication.initSido is neither 999 nor empty. In that case both
     * take the saved code, and initialSido keeps the starting value next to selectedSido.
     */
    public String selectedSido = "";
    public String initialSido = "";

    public SwitchCompat allPushCheck;
    public SwitchCompat chatPushCheck;
    public LinearLayout initSidoSpinner;
    public TextView initSidoText;


    //-------------------------------------//
    // onCreate (생성자 같은 개념)
    //-------------------------------------//
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        // 앱내 정보관련 설정
        app = (MyApplication)getApplication();
        instance = this;

        // 진행바 설정
        ProgressDialog progressDialog = new ProgressDialog(this);
        RequestHelpers.setWindowColor(0, progressDialog.getWindow());

        // Device ID 가 없으면 인트로로 이동
        if( MyApplication.deviceId.equals("")){
            // Closes the task and opens Intro; returning here skips all view and listener setup.
            finishAffinity();
            startActivity(new Intent(getApplicationContext(), Intro.class));
            return;
        }

        allPushCheck =          findViewById(R.id.all_push_chk);
        chatPushCheck =          findViewById(R.id.chat_push_chk);
        initSidoSpinner =       findViewById(R.id.init_sido_sp);
        initSidoText =          findViewById(R.id.init_sido_sp_txt);

        // The caller sees RESULT_CANCELED unless a later step sets another result.
        setResult(RESULT_CANCELED);

        // The switches are set from the stored preferences before their listeners are attached
        // below, so these initial setChecked calls do not reach those listeners.
        allPushCheck.setChecked(app.isEvtPushEnabled());
        chatPushCheck.setChecked(app.isChatPushEnabled());

        // When initSido is 999, the whole block is skipped: selectedSido stays empty and the label
        // keeps its layout text.
        if(!MyApplication.initSido.equals("999")){
            selectedSido = MyApplication.initSido;
            initialSido = selectedSido;

            // 시도 매칭
            if(!selectedSido.equals("")) {

                String sidoTxt = "";

                // If no code in sidoItems matches, the label is set to an empty string.
                for (CategoryItem it : MyApplication.sidoItems) {

                    // The first uid match wins. For example, a saved code equal to the third
                    // item's uid shows the third item's name.
                    if(selectedSido.equals(it.uid)){

                        sidoTxt = it.name;
                        break;
                    }
                }

                initSidoText.setText(sidoTxt);
            }else{

                selectedSido = "";
                // An empty saved code shows the 전체 label.
                initSidoText.setText("전체");
            }
        }

        ImageView backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new SettingCloseListener(this));

        allPushCheck.setOnCheckedChangeListener(new SettingCheckListener(this));
        chatPushCheck.setOnCheckedChangeListener(new ChatPushToggleListener(this));
        initSidoSpinner.setOnClickListener(new RegionPickerListener(this));
    }

    @Override
    public final void onBackPressed() {
        // Finishes without setting a result, so the caller gets whatever result was last set.
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 5431 && resultCode == Activity.RESULT_OK){

            Log.e("LOGIN_REQ" , "RESULT_OK");
            // recreate() runs onCreate again, which reloads the switches and the region label.
            recreate();
        }
    }
}
