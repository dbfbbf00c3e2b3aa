package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.QnaList;

public final class QnaListClickListener implements View.OnClickListener {
    public final QnaList list;

    public QnaListClickListener(QnaList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View v) {
        // Every click scrolls the QnaList recyclerView back to position 0.
        this.list.recyclerView.smoothScrollToPosition(0);
    }
}
