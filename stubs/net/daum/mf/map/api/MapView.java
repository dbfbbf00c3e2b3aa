// Stand-in for the Daum Map SDK's MapView (net.daum.mf.map.api, not served; the real one draws
// Kakao map tiles with native code). A plain FrameLayout that holds the center point, the zoom
// level and the markers, shows them as text, and calls the app's listeners where the real map
// would: initialized once it is on screen, center moved and zoom changed when they are set.
package net.daum.mf.map.api;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The map view.
 */
public class MapView extends FrameLayout {
	private final TextView label;
	private final List<MapPOIItem> poiItems = new ArrayList<>();
	private MapPoint center = MapPoint.mapPointWithGeoCoord(37.5666805, 126.9784147);
	private int zoomLevel = 4;
	private MapViewEventListener mapViewEventListener;
	private POIItemEventListener poiItemEventListener;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		label = new TextView(context);
		label.setGravity(Gravity.CENTER);
		addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		showState();
	}

	/** The stand-in draws no tiles, so the key is not needed. */
	public void setDaumMapApiKey(String apiKey) {
	}

	/** The stand-in has one look only. */
	public void setMapType(MapType mapType) {
	}

	public void setMapViewEventListener(MapViewEventListener listener) {
		mapViewEventListener = listener;
	}

	public void setPOIItemEventListener(POIItemEventListener listener) {
		// This listener is only stored: the stub has no marker touches and never calls it. The
		// Daum MapView calls it when a marker or its callout balloon is touched.
		poiItemEventListener = listener;
	}

	/**
	 * The animated flag is ignored. The center jumps at once and onMapViewCenterPointMoved runs
	 * inside this call, whereas the Daum MapView pans smoothly when the flag is true.
	 */
	public void setMapCenterPoint(MapPoint mapPoint, boolean animated) {
		center = mapPoint;
		showState();
		if (mapViewEventListener != null) {
			mapViewEventListener.onMapViewCenterPointMoved(this, center);
		}
	}

	public void setMapCenterPointAndZoomLevel(MapPoint mapPoint, int zoomLevel, boolean animated) {
		this.zoomLevel = zoomLevel;
		setMapCenterPoint(mapPoint, animated);
		if (mapViewEventListener != null) {
			mapViewEventListener.onMapViewZoomLevelChanged(this, zoomLevel);
		}
	}

	/** The shown area, known here by its center. */
	public MapPointBounds getMapPointBounds() {
		return new MapPointBounds(center);
	}

	public void addPOIItem(MapPOIItem poiItem) {
		poiItems.add(poiItem);
		showState();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(() -> {
			if (mapViewEventListener != null) {
				mapViewEventListener.onMapViewInitialized(this);
			}
		});
	}

	private void showState() {
		StringBuilder text = new StringBuilder(String.format(Locale.US, "%.6f, %.6f (zoom %d)",
				center.getMapPointGeoCoord().latitude, center.getMapPointGeoCoord().longitude, zoomLevel));
		for (MapPOIItem item : poiItems) {
			text.append('\n').append(item.getItemName());
		}
		label.setText(text);
	}

	/**
	 * Look of the map.
	 */
	public enum MapType {
		Standard
	}

	/**
	 * Told about the device's location as the map tracks it.
	 */
	public interface CurrentLocationEventListener {
		void onCurrentLocationUpdate(MapView mapView, MapPoint currentLocation, float accuracyInMeters);

		void onCurrentLocationDeviceHeadingUpdate(MapView mapView, float headingAngle);

		void onCurrentLocationUpdateFailed(MapView mapView);

		void onCurrentLocationUpdateCancelled(MapView mapView);
	}

	/**
	 * Told about the map's state and the user's touches on it.
	 */
	public interface MapViewEventListener {
		void onMapViewInitialized(MapView mapView);

		void onMapViewCenterPointMoved(MapView mapView, MapPoint mapCenterPoint);

		void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel);

		void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint);

		void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint);

		void onMapViewLongPressed(MapView mapView, MapPoint mapPoint);

		void onMapViewDragStarted(MapView mapView, MapPoint mapPoint);

		void onMapViewDragEnded(MapView mapView, MapPoint mapPoint);

		void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint);
	}

	/**
	 * Told about touches on markers.
	 */
	public interface POIItemEventListener {
		void onPOIItemSelected(MapView mapView, MapPOIItem poiItem);

		void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem);

		void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem poiItem,
				MapPOIItem.CalloutBalloonButtonType buttonType);

		void onDraggablePOIItemMoved(MapView mapView, MapPOIItem poiItem, MapPoint newMapPoint);
	}
}
