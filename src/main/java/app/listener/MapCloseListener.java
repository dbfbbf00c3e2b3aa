package app.listener;

import android.app.Activity;
import android.view.View;

import com.zaldeto.MoonlitNight.MapEtcActivity;

/**
 * 지도 화면 닫기 버튼 클릭 리스너.
 * viewType 이 "select" 이면 RESULT_CANCELED 를 설정한 뒤 닫는다.
 */
public final class MapCloseListener implements View.OnClickListener {

    /** 상위 Activity. */
    public final MapEtcActivity mapEtcActivity;

    public MapCloseListener(MapEtcActivity mapEtcActivity) {
        this.mapEtcActivity = mapEtcActivity;
    }

    @Override
    public final void onClick(View view) {
        MapEtcActivity mapEtcActivity = this.mapEtcActivity;
        // RESULT_CANCELED is set only in "select" mode, so the caller receives a cancel
        // with no data intent.
        if (mapEtcActivity.viewType.equals("select")) {
            mapEtcActivity.setResult(Activity.RESULT_CANCELED, null);
        }
        mapEtcActivity.finish();
    }
}
