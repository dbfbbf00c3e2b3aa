/*
 * Click handler that dismisses the MainTabController's bottomSheet, which it looks up when the
 * click happens.
 */
package app.listener;

import android.view.View;

public final class DismissClick implements View.OnClickListener {
    public final MainTabController host;
    public DismissClick(final MainTabController host) {this.host = host;}

    public final void onClick(View v) {
        host.bottomSheet.dismiss();
    }
}
