/*
 * Forwards a click on a push-list row to that row's action button, so tapping the row does the
 * same as pressing the button.
 */
package app.listener;

import android.view.View;

/**
 * 항목 클릭을 같은 항목의 버튼 클릭으로 전달하는 리스너.
 */
public final class ProxyClickListener implements View.OnClickListener {

    public final PushListTab.PushAdapter.PushViewHolder holder;

    public ProxyClickListener(PushListTab.PushAdapter.PushViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // performClick runs whatever listener the action button currently has.
        this.holder.actionButton.performClick();
    }
}
