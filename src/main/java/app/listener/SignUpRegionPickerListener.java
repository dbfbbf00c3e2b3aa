/*
 * Region picker for the SignUpType2 form. Each click maps sidoItems names to codes and shows the
 * names in a cancelable dialog. A pick writes the code to location and the name to locationText.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.SignUpType2;

import model.CategoryItem;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows a picker built from MyApplication.sidoItems; the chosen name goes to locationText and its
 * code to location.
 */
public final class SignUpRegionPickerListener implements View.OnClickListener
{
    public final SignUpType2 activity;

    public SignUpRegionPickerListener(SignUpType2 signUp) { activity = signUp; }

    @Override
    public final void onClick(View view) {
        // Insertion order keeps dialog index i aligned with the i-th key; a repeated name shows
        // once, with its last code.
        final Map<String, String> items = new LinkedHashMap<>();
        // Rebuilt on every click, so the map reflects sidoItems as they stand when the picker
        // opens.
        for (final CategoryItem item : MyApplication.sidoItems) {
            items.put(item.name, item.uid);
        }
        new AlertDialog.Builder(SignUpType2.instance, R.style.AlertDialogCustom).setTitle("\ud76c\ub9dd \uc9c0\uc5ed \uc120\ud0dd").setCancelable(true).setItems(items.keySet().toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int which) {
                // The key array comes from the same map the dialog was built from, so which
                // indexes the same names; picking the third row reads the third key and its code.
                activity.location = items.get(items.keySet().toArray()[which]);
                activity.locationText.setText(items.keySet().toArray(new String[items.size()])[which]);
            }
        }).show();
    }

}
