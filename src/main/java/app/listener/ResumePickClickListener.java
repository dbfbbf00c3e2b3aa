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

// Resume phrase picker button: lists MyApplication.userSubjectItems by label,
// puts the chosen label into subjectText and copies it into contentsEdit.
public final class ResumePickClickListener implements View.OnClickListener {
    public final SignUpType2 activity;
    public ResumePickClickListener(SignUpType2 activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        // LinkedHashMap keeps the userSubjectItems order, so the dialog index `which` maps back to the
        // same label. Duplicate labels collapse into one entry that keeps the later value.
        final Map<String, String> categoryMap = new LinkedHashMap<>();
        for (CategoryItem categoryItem : MyApplication.userSubjectItems) {
            categoryMap.put(categoryItem.name, categoryItem.uid);
        }
        final String[] labels = categoryMap.keySet().toArray(new String[categoryMap.size()]);
        new AlertDialog.Builder(SignUpType2.instance, R.style.AlertDialogCustom)
                .setTitle("이력서 한마디 선택")
                .setCancelable(true)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String selectedValue = categoryMap.get(categoryMap.keySet().toArray()[which]);
                        String[] labelArray = categoryMap.keySet().toArray(new String[categoryMap.size()]);
                        // The label, not its value, goes into subjectText. contentsEdit receives a
                        // copy of that label text.
                        activity.subjectText.setText(labelArray[which]);
                        activity.contentsEdit.setText(activity.subjectText.getText().toString());
                    }
                })
                .show();
    }
}
