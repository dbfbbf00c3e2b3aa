/*
 * Builds the first-message choice dialog for WindowMsgSend. The dialog lists a direct-input entry,
 * then the subject names from the member's category list, and writes the picked label into the
 * screen's first-message fields.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zaldeto.MoonlitNight.MyApplication;
import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.WindowMsgSend;

import model.CategoryItem;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShowSelectDialogListener implements View.OnClickListener {
    public final WindowMsgSend windowMsgSend;

    public ShowSelectDialogListener(WindowMsgSend windowMsgSend) {
        this.windowMsgSend = windowMsgSend;
    }

    public final void onClick(View view) {
        // LinkedHashMap keeps insertion order, so the label array matches the dialog rows, and the
        // direct-input entry stays at index 0.
        LinkedHashMap choices = new LinkedHashMap();
        choices.put("직접입력", "");
        // Members with businessYn "Y" get chatClientSubjectItems, all others chatUserSubjectItems; a repeated name
        // keeps its first position and its last code.
        for (CategoryItem item : MyApplication.memberInfo.memIsClient.equals("Y") ? MyApplication.chatClientSubjectItems : MyApplication.chatUserSubjectItems) {
            choices.put(item.name, item.uid);
        }
        final String[] labels = (String[]) choices.keySet().toArray(new String[choices.size()]);
        final Map map = choices;
        new AlertDialog.Builder(WindowMsgSend.instance, R.style.AlertDialogCustom).setTitle("첫마디 선택").setCancelable(true).setItems(labels, new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                // The label is read back from the same unchanged map, so index which gives the
                // label shown in that row.
                String label = ((String[]) map.keySet().toArray(new String[map.size()]))[which];
                // "Direct input" opens the edit panel with an empty text
                if (label.equals("직접입력")) {
                    // Picking direct input shows the edit panel and clears its text; any other
                    // pick puts the subject name into the edit field.
                    ShowSelectDialogListener.this.windowMsgSend.firstMentEditPanel.setVisibility(View.VISIBLE);
                    ShowSelectDialogListener.this.windowMsgSend.firstMentEdit.setText("");
                } else {
                    ShowSelectDialogListener.this.windowMsgSend.firstMentEdit.setText(label);
                }
                // The shown text takes the label in both cases, including the direct-input label
                // itself.
                ShowSelectDialogListener.this.windowMsgSend.firstMentText.setText(label);
            }
        }).show();
    }
}
