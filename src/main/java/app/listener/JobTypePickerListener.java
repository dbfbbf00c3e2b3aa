/*
 * Lets the SignUpType2 screen pick a business type from the category list held by MyApplication;
 * nothing is stored until the user taps an entry.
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
 * Shows a picker built from MyApplication.categoryItems; the chosen name goes to businessTypeText
 * and its code to businessType.
 */
public final class JobTypePickerListener implements View.OnClickListener
{
    public final SignUpType2 signUp;
    public JobTypePickerListener(SignUpType2 type) { this.signUp = type; }
    @Override
    public final void onClick(View view) {
        // LinkedHashMap keeps insertion order, so dialog position i maps back to the same key. A
        // repeated name keeps only its last uid and appears once.
        final Map<String, String> items = new LinkedHashMap<>();
        for (final CategoryItem item : MyApplication.categoryItems) {
            items.put(item.name, item.uid);
        }
        new AlertDialog.Builder(SignUpType2.instance, R.style.AlertDialogCustom).setTitle("\ud76c\ub9dd \uc5c5\uc885 \uc120\ud0dd").setCancelable(true).setItems(items.keySet().toArray(new String[items.size()]), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int i) {
                // The key set is rebuilt as an array on each tap. Example: with names A, B, C,
                // tapping index 1 stores B's uid and shows B.
                signUp.businessType = items.get(items.keySet().toArray()[i]);
                signUp.businessTypeText.setText(items.keySet().toArray(new String[items.size()])[i]);
            }
        }).show();
    }
}
