/*
 * Shows a dimmed, portrait-only dialog where the user types a verification number, which is
 * checked against the "certi_no" extra from the caller. An entry rejected by the FormHelpers
 * check, or a mismatch, only shows a toast and keeps the window open. A match sets RESULT_OK and
 * finishes. Cancel finishes with no result set, and outside touches are ignored. With no device id
 * the app restarts at Intro.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.view.menu.FormHelpers;

public class WindowCertiInput extends Activity {
    public String certiNo;
    public EditText certiEdit;
    public LinearLayout submitButton, cancelButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        // Assigning flags directly leaves FLAG_DIM_BEHIND as the only flag, and dimAmount 0.7
        // darkens what lies behind by 70 percent.
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.window_certi_input);

        // false keeps the dialog open on outside touches, so the user must submit or cancel.
        setFinishOnTouchOutside(false);

        certiEdit = findViewById(R.id.p_certi_edit);

        submitButton = findViewById(R.id.p_certi_submit);
        cancelButton = findViewById(R.id.p_certi_cencel);

        if (MyApplication.deviceId.equals("")) {
            finishAffinity();
            Intent in = new Intent(getApplicationContext(), Intro.class);
            startActivity(in);
        } else {
            Intent data = getIntent();

            String type = data.getStringExtra("type");

            // If the extra is absent, certiNo is null and equals never matches any entry.
            certiNo = data.getStringExtra("certi_no");

            String mem_val = data.getStringExtra("mem_val");

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    if (FormHelpers.replacedTextEquals(certiEdit, " ", "", "")) {
                        Toast.makeText(WindowCertiInput.this, "인증번호를 입력하세요.", Toast.LENGTH_SHORT).show();
                    } else if (certiEdit.getText().toString().equals(certiNo)) {
                        // A match returns RESULT_OK, so the caller can tell it from a cancel.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(WindowCertiInput.this, "인증번호를 다릅니다.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View view) {
                    // Finishing without setResult leaves the result as RESULT_CANCELED.
                    finish();
                }
            });
        }
    }

    @Override
    public final void setRequestedOrientation(final int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }
}
