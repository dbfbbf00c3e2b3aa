package app.listener;

import android.util.Log;

import com.kakao.sdk.link.model.LinkResult;
import com.zaldeto.MoonlitNight.AdsDetail;

import kotlin.jvm.functions.Function2;

/**
 * 카카오링크 전송 결과 콜백.
 * 성공 시 결과 인텐트를 실행하고, 실패 시 에러 로그를 남긴다.
 */
public final class KakaoLinkCallback implements Function2 {

    /**
     * 카카오링크 전송 결과 처리.
     *
     * @param resultObject  전송 결과 {@link LinkResult}
     * @param errorObject 전송 예외. 성공 시 null.
     * @return null
     */
    @Override
    public final Object invoke(Object resultObject, Object errorObject) {
        LinkResult linkResult = (LinkResult) resultObject;
        Throwable error = (Throwable) errorObject;
        // The activity comes from the static AdsDetail.instance, not from the caller.
        final AdsDetail adsDetail = AdsDetail.instance;
        // An error takes precedence. When both arguments are null, nothing happens.
        if (error != null) {
            Log.e("TAG", "카카오링크 보내기 실패", error);
        } else if (linkResult != null) {
            Log.d("kakaoLink()", "카카오링크 보내기 성공 " + linkResult.getIntent());
            // Starts the intent produced by the Kakao SDK result.
            adsDetail.startActivity(linkResult.getIntent());
        }
        return null;
    }
}
