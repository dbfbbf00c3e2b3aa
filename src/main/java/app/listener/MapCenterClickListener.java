/*
 * Takes the map's visible center as the picked position. It stores latitude and longitude on
 * MapEtcActivity and returns them as "lat" and "lng" extras with RESULT_OK. It then closes the
 * activity and shows a toast.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zaldeto.MoonlitNight.MapEtcActivity;

import net.daum.mf.map.api.MapPoint;

public final class MapCenterClickListener implements View.OnClickListener {

    public final MapEtcActivity activity;

    public MapCenterClickListener(MapEtcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 경도, 위도를 얻어오기 위한 중심점 좌표 얻기
        MapPoint centerPoint = activity.mapView.getMapPointBounds()
                .getCenter();

        // The center comes from the current visible bounds, so the result is whatever point sits
        // mid-screen when the click happens.
        activity.pickedLat = centerPoint.getMapPointGeoCoord().latitude;
        activity.pickedLng = centerPoint.getMapPointGeoCoord().longitude;

        Intent intent = new Intent();
        intent.putExtra("lat", activity.pickedLat);
        intent.putExtra("lng", activity.pickedLng);
        // setResult has to run before finish so the caller receives the coordinates.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        Toast.makeText(MapEtcActivity.instance, "위치가 선택 되었습니다.", Toast.LENGTH_SHORT).show();

    }
}
