/*
 * Click handler that finishes the NoticeDetail screen. NoticeLoadTask attaches it to the back
 * button after a notice is bound.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.NoticeDetail;

public final class NoticeBackClick implements View.OnClickListener {
    public final NoticeDetail detail;
    public NoticeBackClick(final NoticeDetail detail) {this.detail = detail;}

    public final void onClick(View v) {
        detail.finish();
    }
}
