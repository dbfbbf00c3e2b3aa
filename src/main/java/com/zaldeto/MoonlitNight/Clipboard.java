/*
 * Lets the user pick one of five saved text clips, view it in an editor, and pass the save and
 * apply actions to listeners. selectedClip records the slot from 1 to 5. loadCilpNumber reads that
 * slot's stored text through ClipPrefs, lights the slot's button and fills contentEdit.
 * clipButtons and clipDrawables are parallel arrays indexed by slot minus one; onCreate fills both
 * before it loads slot 1.
 */
package com.zaldeto.MoonlitNight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.listener.CancelClickListener;
import app.listener.ClipboardApplyListener;
import app.listener.ClipboardSaveListener;
import util.ClipPrefs;
import app.dialog.ProgressDialog;

public class Clipboard extends Activity {

	public static Clipboard instance;
	public MyApplication app;

	// ImageView
	public final ImageView[] clipButtons = new ImageView[5];
	public final int[] clipDrawables = new int[5];

	// TextView
	public TextView saveButton;
	public TextView selectButton;

	// EditText
	public EditText contentEdit;

	/**
	 * Stays within 1 to 5, because only the five button cases assign it, so
	 * clipButtons[selectedClip - 1] stays in range.
	 */
	public int selectedClip = 1;

	/**
	 * An id that matches no slot keeps the previous slot but leaves clipText empty, so the editor is
	 * cleared. All buttons are reset to "off" before the chosen one is lit.
	 */
	public void loadCilpNumber(View view) {

		String clipText = "";
		switch (view.getId()) {
			case R.id.clip_btn1:
				selectedClip = 1;

				// 지정한 Key값과 매핑되는 Value값을 불러옴
				clipText = ClipPrefs.read(instance, "clip_val1");

				break;
			case R.id.clip_btn2:
				selectedClip = 2;

				// 지정한 Key값과 매핑되는 Value값을 불러옴
				clipText = ClipPrefs.read(instance, "clip_val2");

				break;
			case R.id.clip_btn3:
				selectedClip = 3;

				// 지정한 Key값과 매핑되는 Value값을 불러옴
				clipText = ClipPrefs.read(instance, "clip_val3");

				break;
			case R.id.clip_btn4:
				selectedClip = 4;

				// 지정한 Key값과 매핑되는 Value값을 불러옴
				clipText = ClipPrefs.read(instance, "clip_val4");

				break;
			case R.id.clip_btn5:
				selectedClip = 5;

				// 지정한 Key값과 매핑되는 Value값을 불러옴
				clipText = ClipPrefs.read(instance, "clip_val5");

				break;
			default:
				break;
		}

		int num = selectedClip;

		clipButtons[0].setImageResource(R.drawable.no01_off);
		clipButtons[1].setImageResource(R.drawable.no02_off);
		clipButtons[2].setImageResource(R.drawable.no03_off);
		clipButtons[3].setImageResource(R.drawable.no04_off);
		clipButtons[4].setImageResource(R.drawable.no05_off);

		// Example: tapping clip_btn3 sets selectedClip to 3 and shows clipDrawables[2], the lit
		// image for slot 3.
		clipButtons[num - 1].setImageResource(clipDrawables[num - 1]);

		contentEdit.setText(clipText);
	}

	@Override
	public final void onBackPressed() {
		// Reports RESULT_CANCELED to the calling activity before closing.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clip_board);

		app = (MyApplication) getApplication();
		instance = Clipboard.this;

		ProgressDialog dialog = new ProgressDialog(this);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		contentEdit = findViewById(R.id.clip_content_edit);

		clipButtons[0] = findViewById(R.id.clip_btn1);
		clipButtons[1] = findViewById(R.id.clip_btn2);
		clipButtons[2] = findViewById(R.id.clip_btn3);
		clipButtons[3] = findViewById(R.id.clip_btn4);
		clipButtons[4] = findViewById(R.id.clip_btn5);

		clipDrawables[0] = R.drawable.no01_on;
		clipDrawables[1] = R.drawable.no02_on;
		clipDrawables[2] = R.drawable.no03_on;
		clipDrawables[3] = R.drawable.no04_on;
		clipDrawables[4] = R.drawable.no05_on;

		saveButton = findViewById(R.id.clip_save_btn);
		selectButton = findViewById(R.id.clip_sel_btn);

		// Checked after the views are found but before any slot is loaded or any listener is
		// bound.
		if (MyApplication.deviceId.equals("")) {
			finishAffinity();

			Intent introIntent = new Intent(this.getApplicationContext(), Intro.class);
			startActivity(introIntent);

			return;
		}

		// 1번 클립을 선택하고 저장된 값을 노출
		loadCilpNumber(clipButtons[0]);

		// Bind
		ImageView backBtn = findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new CancelClickListener(this));

		// Both listeners receive this activity, so they can read selectedClip and contentEdit from
		// it.
		saveButton.setOnClickListener(new ClipboardSaveListener(this));
		selectButton.setOnClickListener(new ClipboardApplyListener(this));
	}
}
