/*
 * Click handler that opens a cancelable list dialog titled "select age" with the entries of
 * R.array.age, and writes the picked entry into the sign-up screen's ageText.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.SignUpType1;

public final class AgeDialogListener implements View.OnClickListener {
    private final SignUpType1 type;

    public AgeDialogListener(SignUpType1 type) {
        this.type = type;
    }
    @Override public final void onClick(View v) {
        AlertDialog.Builder dlg = new AlertDialog.Builder(SignUpType1.instance, R.style.AlertDialogCustom);
        final CharSequence[] ages = type.getResources().getStringArray(R.array.age);

        dlg.setTitle("나이 선택")
                .setCancelable(true)
                .setItems(ages,new DialogInterface.OnClickListener(){
                    @Override
                    public final void onClick(DialogInterface d, int which) {
                        // which is the index of the tapped row within ages, so the text shown is
                        // exactly the chosen array entry; cancelling leaves ageText unchanged.
                        type.ageText.setText(ages[which]);
                    }
                }).show();
    }
}
