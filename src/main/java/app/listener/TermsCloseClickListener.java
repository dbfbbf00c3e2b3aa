package app.listener;

import android.view.View;

import com.zaldeto.MoonlitNight.Terms;

// Terms 화면의 닫기 버튼 클릭 리스너. 약관 화면을 닫는다.
public final class TermsCloseClickListener implements View.OnClickListener {
    public final Terms terms;

    public TermsCloseClickListener(Terms terms) {
        this.terms = terms;
    }

    @Override
    public void onClick(View v) {
        // Only the terms screen finishes, and the screen that opened it returns.
        terms.finish();
    }
}
