/*
 * Saves a switch's checked state as the event-push setting through setting.app.setEvtPushEnabled.
 * It then confirms with a toast shown through the static Setting.instance context.
 */
package app.listener;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.Setting;

public final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final Setting setting;

    public SettingCheckListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setting.app.setEvtPushEnabled(isChecked);
        Toast.makeText(Setting.instance, "변경되었습니다", Toast.LENGTH_SHORT).show();
    }
}
