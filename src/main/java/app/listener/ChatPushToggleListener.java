/*
 * Saves the chat push switch state under the "isChatPushFlag" key in the default shared
 * preferences each time the switch changes, then shows a confirmation toast.
 */
package app.listener;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.Setting;

public final class ChatPushToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final Setting setting;

    public ChatPushToggleListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Setting setting = this.setting;

        MyApplication app = setting.app;
        if (app.prefs == null) {
            app.prefs = PreferenceManager.getDefaultSharedPreferences(app.getApplicationContext());
        }
        // The editor always comes from preferences reloaded through MyApplication.appContext and
        // stored back into app.prefs; apply() writes asynchronously, so the toast can appear
        // before the value reaches disk.
        SharedPreferences.Editor editor = (app.prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.appContext)).edit();
        editor.putBoolean("isChatPushFlag", isChecked);
        editor.apply();

        setting.app.getClass();
        Toast.makeText(Setting.instance,"변경되었습니다", Toast.LENGTH_SHORT).show();
    }

}
