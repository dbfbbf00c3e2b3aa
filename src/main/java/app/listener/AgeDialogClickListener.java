/*
 * Builds a new AlertDialog on every click, so each tap shows a new list. Picking an item only sets
 * the text of ageText, and cancelling leaves the field unchanged.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.SignUpType2;

// Age picker of the job-seeker sign-up screen: the chosen R.array.age entry goes to ageText.
public final class AgeDialogClickListener implements View.OnClickListener {
    private final SignUpType2 type;

    public AgeDialogClickListener(SignUpType2 type) {
        this.type = type;
    }
    @Override public final void onClick(View v) {
        // The dialog's context is the static SignUpType2.instance, not the type field, so that
        // instance must be the live screen when the button is tapped.
        AlertDialog.Builder dlg = new AlertDialog.Builder(SignUpType2.instance, R.style.AlertDialogCustom);
        // ages is final so the inner listener can index it; which is the position in this array.
        final CharSequence[] ages = type.getResources().getStringArray(R.array.age);

        dlg.setTitle("나이 선택")
                .setCancelable(true)
                .setItems(ages,new DialogInterface.OnClickListener(){
                    @Override
                    public final void onClick(DialogInterface d, int which) {
                        type.ageText.setText(ages[which]);
                    }
                }).show();
    }
}
