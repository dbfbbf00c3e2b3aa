/*
 * Click handler that starts WebViewAuth as a non-client sign-up (mem_is_client N), carrying the
 * chosen sign type and, only for kakao, the kakao id. It then finishes the select screen so it
 * drops off the back stack.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.SignUpSelect;
import com.zaldeto.MoonlitNight.WebViewAuth;

public final class AuthStartClickNo implements View.OnClickListener {
    public final SignUpSelect select;

    public AuthStartClickNo(SignUpSelect select) {
        this.select = select;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(SignUpSelect.instance, WebViewAuth.class);
        intent.putExtra("sign_type", select.signType);
        if (select.signType.equals("kakao")) {
            intent.putExtra("kakao_id", select.kakaoId);
        }
        intent.putExtra("mem_is_client", "N");
        select.startActivity(intent);
        select.finish();
    }
}
