/*
 * Click listener that shows a cancelable chooser of three terms types. Picking one shows its label
 * in termsTypeText, sets termsType to the matching key, calls requestTerms to load it, and closes
 * the dialog.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.Terms;

public final class TermsTypeClickListener implements View.OnClickListener {
    public final Terms terms;

    public TermsTypeClickListener(Terms terms) {
        this.terms = terms;
    }

    @Override
    public final void onClick(View v) {
        CharSequence[] items = {"이용약관", "개인정보처리방침", "위치정보이용약관"};
        new AlertDialog.Builder(Terms.instance, R.style.AlertDialogCustom)
            .setTitle("약관 유형을 선택하세요.")
            .setCancelable(true)
            .setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    Terms terms = TermsTypeClickListener.this.terms;
                    terms.termsTypeText.setText(items[which]);
                    // which is the index into items, so positions 0, 1 and 2 map to
                    // default_provision, private and location, in the same order as the labels.
                    // Any other index leaves termsType unchanged before the request.
                    switch (which) {
                        case 0:
                            terms.termsType = "default_provision";
                            break;
                        case 1:
                            terms.termsType = "private";
                            break;
                        case 2:
                            terms.termsType = "location";
                            break;
                    }
                    terms.requestTerms();
                    dialog.dismiss();
                }
            })
            .show();
    }
}
