/*
 * Applies the PushListTab filter. The first radio option sets isMine to "N"; any other checked
 * option, or none (id -1), sets "Y".
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.R;

public final class FilterApplyClick implements View.OnClickListener
{
    public final PushListTab filter;
    public FilterApplyClick(final PushListTab filter) {this.filter = filter;}

    public final void onClick(View v)
    {
        final PushListTab tab = filter;
        if (tab.filterGroup.getCheckedRadioButtonId() == R.id.tab2_list_filter_type1)
        {
            tab.isMine = "N";
        }
        else
        {
            tab.isMine = "Y";
        }

        // isMine is assigned before reload so the reload uses the new filter, and the sheet closes
        // afterwards.
        tab.reload();
        tab.filterSheet.dismiss();
    }
}
