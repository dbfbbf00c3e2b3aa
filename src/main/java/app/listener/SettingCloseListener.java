/*
 * Closes the Setting screen by calling finish() when the bound view is clicked.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.Setting;

/**
 * 설정 화면 닫기 클릭 리스너.
 */
public final class SettingCloseListener implements View.OnClickListener {

    public final Setting setting;

    public SettingCloseListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(View view) {
        this.setting.finish();
    }
}
