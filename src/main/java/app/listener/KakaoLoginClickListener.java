package app.listener;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.kakao.sdk.common.model.ApplicationInfo;
import com.kakao.sdk.common.model.ClientError;
import com.kakao.sdk.common.model.ClientErrorCause;
import com.zaldeto.MoonlitNight.Login;

import java.security.MessageDigest;

/** 카카오 로그인 버튼 클릭 - 카카오톡 설치 여부에 따라 분기 */
public final class KakaoLoginClickListener implements View.OnClickListener {

    public final Login login;

    public KakaoLoginClickListener(Login login) {
        this.login = login;
    }

    @Override
    public final void onClick(View v) {
        x6.b_2.a();
        Login context = Login.instance;
        i9.e_2 authClientHolder = p6.f_2.f;
        // Availability is checked again before launch; a failure there sends a NotSupported
        // ClientError to the callback instead of falling back to account login.
        boolean talkAvailable = ((p6.f_2) authClientHolder.a()).b(context);
        if (talkAvailable) {
            // 카카오톡 설치된 경우 - 카카오톡으로 로그인
            x6.b_2.a();
            Login loginContext = Login.instance;
            s9.o_2 callback = login.kakaoLoginCallback;
            // A new verifier is made per click; the same value goes to the result callback, since
            // PKCE needs it to exchange the code.
            String codeVerifier = p6.f_2.b_2.a();
            p6.f_2 authClient = (p6.f_2) authClientHolder.a();
            x6.f_2 resultCallback = new x6.f_2(callback, codeVerifier);
            ApplicationInfo appInfo = authClient.b;
            if (!authClient.b(loginContext)) {
                resultCallback.a(null, new ClientError(ClientErrorCause.NotSupported, "KakaoTalk not installed"));
            } else {
                try {
                    String appKey = appInfo.b();
                    String appSignature = appInfo.c();
                    String sdkHeader = authClient.c.a();
                    Bundle extras = new Bundle();
                    String approvalType = authClient.d.a();
                    // approval_type is added only when set.
                    if (approvalType != null) {
                        extras.putString("approval_type", approvalType);
                    }
                    // PKCE: code verifier의 SHA-256 해시를 code challenge로 전달
                    byte[] verifierBytes = codeVerifier.getBytes(x9.a_2.a);
                    String codeChallenge = Base64.encodeToString(
                            MessageDigest.getInstance("SHA-256").digest(verifierBytes),
                            Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
                    extras.putString("code_challenge", codeChallenge);
                    extras.putString("code_challenge_method", "S256");
                    i9.g unit = i9.g.a;
                    p6.g resultReceiver = new p6.g();
                    resultReceiver.f = resultCallback;
                    loginContext.startActivity(a0.a_2.k(loginContext, 10012, appKey, appSignature, sdkHeader, extras, resultReceiver));
                } catch (Throwable error) {
                    t6.i_2.b_2.b(error);
                    resultCallback.a(null, error);
                }
            }
        } else {
            // 카카오톡 설치 안 된 경우 - 계정 로그인
            x6.b_2.a();
            Login loginContext = Login.instance;
            s9.o_2 callback = login.kakaoLoginCallback;
            String codeVerifier = p6.f_2.b_2.a();
            // Account login also gets a fresh verifier, passed both to the call and to its result
            // callback.
            p6.f_2.a((p6.f_2) authClientHolder.a(), loginContext, null, null, null, null, null, null, null, codeVerifier, new x6.d_2(callback, codeVerifier), 13612);
        }
    }
}
