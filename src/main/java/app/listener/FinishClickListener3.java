package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.QnaList;

// QnA list back button: finishes the inquiry list screen.
public final class FinishClickListener3 implements View.OnClickListener {
    public final QnaList list;
    public FinishClickListener3(QnaList list) { this.list = list; }

    @Override
    public void onClick(View v) {
        // Only this screen finishes, and the one beneath it returns.
        list.finish();
    }
}
