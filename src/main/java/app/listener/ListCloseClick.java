/*
 * Click handler that closes the AdnList screen by finishing that activity.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.AdnList;

public final class ListCloseClick implements View.OnClickListener {
    public final AdnList list;
    public ListCloseClick(final AdnList list) {this.list = list;}
    public final void onClick(View v) {list.finish();}
}
