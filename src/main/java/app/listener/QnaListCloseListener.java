/*
 * Back-button handler for the QnaList screen; the click calls finish on the QnaList it was built
 * with and does nothing else.
 */
package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.QnaList;

// QnA list back button: finishes the inquiry list screen.
public final class QnaListCloseListener implements View.OnClickListener {
    public final QnaList list;
    public QnaListCloseListener(QnaList list) { this.list = list; }

    @Override
    public void onClick(View v) {
        // Only this screen finishes, and the one beneath it returns.
        list.finish();
    }
}
