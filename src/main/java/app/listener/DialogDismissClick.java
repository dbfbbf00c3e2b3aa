/*
 * Click handler that dismisses the BlogTab's filterSheet, which it reads from the tab at click
 * time.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.BlogTab;

public final class DialogDismissClick implements View.OnClickListener
{
    public final BlogTab tab;
    public DialogDismissClick(final BlogTab tab) {this.tab = tab;}

    public final void onClick(final View view)
    {
        tab.filterSheet.dismiss();
    }
}
