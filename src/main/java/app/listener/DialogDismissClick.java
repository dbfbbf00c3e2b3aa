package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.BlogTab;

public final class DialogDismissClick implements View.OnClickListener
{
    public final BlogTab dialog;
    public DialogDismissClick(final BlogTab dialog) {this.dialog = dialog;}

    public final void onClick(final View view)
    {
        // Closes the sheet without applying any filter change.
        dialog.filterSheet.dismiss();
    }
}
