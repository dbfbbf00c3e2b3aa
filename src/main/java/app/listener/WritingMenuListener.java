/*
 * On click, shows a cancelable three-entry dialog for the PushListTab: the first entry opens
 * OwlPushSend, the second opens TuView, and the third only closes the dialog.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.OwlPushSend;
import com.zaldeto.MoonlitNight.R;
import com.zaldeto.MoonlitNight.TuView;

public final class WritingMenuListener implements View.OnClickListener
{
    public final PushListTab owner;
    public WritingMenuListener(PushListTab owner) { this.owner = owner; }
    @Override
    public final void onClick(final View view) {
        new AlertDialog.Builder(owner.context, R.style.AlertDialogCustom).setTitle("\uba54\ub274 \uc120\ud0dd").setCancelable(true).setItems(new CharSequence[] { "\ubed0\uafb8\uae30 \uc791\uc131", "\uc0ac\uc6a9 \uc124\uba85\uc11c", "\ucde8\uc18c" }, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(final DialogInterface dialogInterface, final int which) {
                // which is the tapped entry's index in the label array above, so reordering the
                // labels requires reordering these cases. For entries 0 and 1, the dialog closes
                // by itself after the item tap.
                switch (which) {
                    case 0: {
                        owner.context.startActivity(new Intent(owner.context, OwlPushSend.class));
                        break;
                    }
                    case 1: {
                        owner.context.startActivity(new Intent(owner.context, TuView.class));
                        break;
                    }
                    case 2: {
                        dialogInterface.dismiss();
                        break;
                    }
                }
            }
        }).show();
    }
}
