package app.listener;

import android.view.View;

import com.kakao.sdk.user.UserApiClient;
import com.zaldeto.MoonlitNight.Login;

/** 카카오 로그인 버튼 클릭 - 카카오톡 설치 여부에 따라 분기 */
public final class KakaoLoginClickListener implements View.OnClickListener {

    public final Login login;

    public KakaoLoginClickListener(Login login) {
        this.login = login;
    }

    @Override
    public final void onClick(View v) {
        UserApiClient userApiClient = UserApiClient.getInstance();
        Login context = Login.instance;
        boolean talkAvailable = userApiClient.isKakaoTalkLoginAvailable(context);
        if (talkAvailable) {
            // 카카오톡 설치된 경우 - 카카오톡으로 로그인
            userApiClient.loginWithKakaoTalk(Login.instance, login.kakaoLoginCallback);
        } else {
            // 카카오톡 설치 안 된 경우 - 계정 로그인
            userApiClient.loginWithKakaoAccount(Login.instance, login.kakaoLoginCallback);
        }
    }
}
