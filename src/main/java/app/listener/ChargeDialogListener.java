package app.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.zaldeto.MoonlitNight.OwlPushSend;
import com.zaldeto.MoonlitNight.PointCharge;

/**
 * 포인트 충전 다이얼로그 버튼 클릭 리스너.
 * {@link PointCharge} 액티비티를 요청 코드 1231 로 시작한다.
 */
public final class ChargeDialogListener implements DialogInterface.OnClickListener {

    /** 상위 화면. 충전 액티비티 시작에 사용. */
    public final OwlPushSend owlPushSend;

    public ChargeDialogListener(OwlPushSend owlPushSend) {
        this.owlPushSend = owlPushSend;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The result returns to OwlPushSend.onActivityResult with request code 1231. Any check
        // there must use the same number.
        this.owlPushSend.startActivityForResult(new Intent(OwlPushSend.instance, PointCharge.class), 1231);
    }
}
