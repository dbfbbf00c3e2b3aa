/*
 * Click handler that starts WebViewAuth as a client sign-up (mem_is_client Y), carrying the chosen
 * sign type and, only for kakao, the kakao id. It then finishes the select screen so it drops off
 * the back stack.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import com.zaldeto.MoonlitNight.SignUpSelect;
import com.zaldeto.MoonlitNight.WebViewAuth;

public final class AuthStartClickYes implements View.OnClickListener {
    public final SignUpSelect activity;

    public AuthStartClickYes(SignUpSelect activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(SignUpSelect.instance, WebViewAuth.class);
        intent.putExtra("sign_type", activity.signType);
        if (activity.signType.equals("kakao")) {
            intent.putExtra("kakao_id", activity.kakaoId);
        }
        intent.putExtra("mem_is_client", "Y");
        activity.startActivity(intent);
        activity.finish();
    }
}
