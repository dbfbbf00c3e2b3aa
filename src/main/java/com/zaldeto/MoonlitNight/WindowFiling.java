/*
 * Report form shown as a dimmed, portrait-only window. It reads the report category and category
 * uid from the launching intent. It binds close, category selection and submit to listeners that
 * each get this activity. The form state sits in public fields those listeners can reach through
 * it: the two ids, memoText, the views and a progress dialog. The static instance points at the
 * most recently created window. Without a device id the app restarts at Intro and no listener is
 * bound.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.RequestHelpers;

import app.dialog.ProgressDialog;
import app.listener.WindowFilingCloseListener;
import app.listener.ReportTypeClickListener;
import app.listener.ReportSubmitClickListener;

public class WindowFiling extends Activity {
    /**
     * These start as empty strings but are overwritten with getStringExtra results, which are null
     * when the caller leaves an extra out.
     */
    public String rpCategory = "";
    public String categoryUid = "";
    public String memoText = "";

    public ImageView closeButton;
    public LinearLayout categorySpinner;
    public TextView categoryText;
    public EditText memoEdit;
    public LinearLayout submitButton;

    public MyApplication app;

    public static WindowFiling instance;

    /**
     * Created before the device-id check, so it exists even on the Intro branch; its window is
     * passed to RequestHelpers.setWindowColor with 0.
     */
    public ProgressDialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lpWindow.dimAmount = 0.7f;
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.window_filing);

        setFinishOnTouchOutside(true);

        app = (MyApplication) getApplication();

        instance = this;

        dialog = new ProgressDialog(this);
        RequestHelpers.setWindowColor(0, dialog.getWindow());

        if (MyApplication.deviceId.equals("")) {
            finishAffinity();
            Intent in = new Intent(getApplicationContext(), Intro.class);
            startActivity(in);
        } else {
            Intent data = getIntent();
            rpCategory = data.getStringExtra("rp_category");
            categoryUid = data.getStringExtra("category_uid");

            closeButton = findViewById(R.id.close_btn);

            categorySpinner = findViewById(R.id.report_category_sp);
            categoryText = findViewById(R.id.report_category_sp_txt);

            memoEdit = findViewById(R.id.rp_memo_edit);
            submitButton = findViewById(R.id.report_submit);

            closeButton.setOnClickListener(new WindowFilingCloseListener(this));
            categorySpinner.setOnClickListener(new ReportTypeClickListener(this));
            submitButton.setOnClickListener(new ReportSubmitClickListener(this));
        }
    }

    @Override
    public final void setRequestedOrientation(final int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }
}
