/*
 * Map screen built on the Daum MapView, with two modes chosen by the view_type extra. In "view"
 * mode it pins a titled point at the given coordinates at zoom level 1 and hides the selection
 * icons and the submit button. In any other mode it opens at the given or default coordinates at
 * zoom 5 for choosing a location. Map callbacks drive the state: onMapViewInitialized centres on
 * lat/lng, the first current-location update recentres once, and a reverse-geocoded address is
 * stored and shown before the screen closes.
 */
package com.zaldeto.MoonlitNight;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.listener.MapCenterClickListener;
import app.listener.MapCloseListener;
import app.listener.MapEtcCloseListener;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapReverseGeoCoder;
import net.daum.mf.map.api.MapView;

public class MapEtcActivity extends AppCompatActivity implements
		MapView.CurrentLocationEventListener,
		MapView.MapViewEventListener,
		MapView.POIItemEventListener,
		MapReverseGeoCoder.ReverseGeoCodingResultListener{
	
	/**
	 * Set in onCreate, so it holds the most recently created instance.
	 */
	public static MapEtcActivity instance;

	public MapView mapView;
	
	public MyApplication app;
	public RelativeLayout mapPanel;
	public LinearLayout submitLayout;
	
	public ImageView selectImage1, selectImage2, selectImage3;

	public double pickedLat = 0.0;
	public double pickedLng = 0.0;
	/**
	 * The starting centre comes from the intent, falling back to the MyApplication defaults. It is
	 * overwritten by the first current-location update.
	 */
	public double lat = 0.0;
	public double lng = 0.0;
    
	/**
	 * Stays 5 in pick mode. View mode sets it to 1, and both centring calls use it.
	 */
	public int zoomLevel = 5;
	
	/**
	 * Ensures only the first location update moves the map. Later updates are ignored.
	 */
	public boolean firstLocation = true;
	
	/**
	 * Read from the "view_type" extra. The intent must supply it, because viewType.equals is
	 * called on it directly.
	 */
	public String viewType = "";
	public String address;
	public String title = "";
	
	@Override
	public void finish() {

		// mapPanel is still null if onCreate returned early or the MapView constructor threw. The
		// null check covers both cases.
		if (mapPanel != null) mapPanel.removeView(mapView);

		super.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_etc_view);
		
		// FLAG_SECURE blocks screenshots and screen recording of this window.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		app = (MyApplication) this.getApplication();
		
		MapEtcActivity.instance = this;

		// An empty deviceId restarts the flow at Intro. Returning here leaves mapPanel and mapView
		// unset.
		if (MyApplication.deviceId.equals("")) {
			finishAffinity();

			Intent intent = new Intent(getApplicationContext(), Intro.class);
			startActivity(intent);
			return;
		}
		

		Intent passedIntent = getIntent();
		viewType = passedIntent.getStringExtra("view_type");
		
		submitLayout = findViewById(R.id.save_submit);
		
		selectImage1 = findViewById(R.id.select_el1);
		selectImage2 = findViewById(R.id.select_el2);
		selectImage3 = findViewById(R.id.select_el3);
		
		if( viewType.equals("view")) {
			selectImage1.setVisibility(View.GONE);
			selectImage2.setVisibility(View.GONE);
			selectImage3.setVisibility(View.GONE);
			submitLayout.setVisibility(View.GONE);
		
			title = passedIntent.getStringExtra("avd_title");
			lat = passedIntent.getDoubleExtra("lat", MyApplication.defaultLatitude);
			lng = passedIntent.getDoubleExtra("lng", MyApplication.defaultLongitude);

			// In view mode the intent also supplies the marker title and coordinates.
			zoomLevel = 1;
		} else {
			lat = passedIntent.getDoubleExtra("lat", MyApplication.defaultLatitude);
			lng = passedIntent.getDoubleExtra("lng", MyApplication.defaultLongitude);
		}
		
		Log.e("initMap", "initMap START");
		
		// A RuntimeException from map setup is only logged. The title, back button and submit
		// listener below are still attached.
		try {
			mapView = new MapView(this);
			
			mapView.setDaumMapApiKey(getResources().getString(R.string.kakao_app_key));
			mapView.setMapType(MapView.MapType.Standard);
			

			mapPanel = findViewById(R.id.mapview_panel);
			mapPanel.addView(mapView);
			
			// Registering this activity as the map listener is what makes onMapViewInitialized
			// centre the map. The POI callbacks are all empty.
			mapView.setMapViewEventListener(this);
			mapView.setPOIItemEventListener(this);

			// in view mode, center the map on the given point and mark it with a pin
			if( viewType.equals("view")) {
				
				MapPoint curPoint = MapPoint.mapPointWithGeoCoord(lat, lng);
				mapView.setMapCenterPoint(curPoint, true);
				
				MapPOIItem marker = new MapPOIItem();

				marker.setItemName(title);
				// The pin uses tag 0 and looks the same (a red pin) whether or not it is selected.
				marker.setTag(0);
				marker.setMapPoint(curPoint);
				marker.setMarkerType(MapPOIItem.MarkerType.RedPin);
				marker.setSelectedMarkerType(MapPOIItem.MarkerType.RedPin);

				mapView.addPOIItem(marker);
	    		
			}
		} catch (RuntimeException e) {
			Log.e("MapActivity", "onResume : " + e);
		}
		
		((TextView)findViewById(R.id.title)).setText(viewType.equals("view")? "지도 보기" : "위치 선택");
		findViewById(R.id.back_btn).setOnClickListener(new MapCloseListener(this));
		findViewById(R.id.back_btn).setOnClickListener(new MapEtcCloseListener(this));
		// The submit area hands the activity to MapCenterClickListener.
		submitLayout.setOnClickListener(new MapCenterClickListener(this));
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onCurrentLocationUpdate(MapView mapView, MapPoint currentLocation, float accuracyInMeters) {

		if( firstLocation ) {

			// Example: a first fix at 37.5, 127.0 replaces lat/lng and recentres at zoomLevel.
			// firstLocation then becomes false.
			lat = currentLocation.getMapPointGeoCoord().latitude;
			lng = currentLocation.getMapPointGeoCoord().longitude;

			mapView.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(lat, lng), zoomLevel, true);

			firstLocation = false;
			
		}
		
	}
	  
	@Override
	public void onCurrentLocationDeviceHeadingUpdate(MapView mapView, float v) {}
	  
	@Override
	public void onCurrentLocationUpdateFailed(MapView mapView) {}

	@Override
	public void onCurrentLocationUpdateCancelled(MapView mapView) {}


	@Override
	public void onMapViewInitialized(MapView mapView) {

		// Uses whatever lat/lng hold when the map finishes initialising, either the intent values
		// or a location update that arrived earlier.
		mapView.setMapCenterPointAndZoomLevel(MapPoint.mapPointWithGeoCoord(lat, lng), zoomLevel, true);
		
		
	}
	  
	@Override
	public void onMapViewCenterPointMoved(MapView mapView,MapPoint mapPoint) {}

	@Override
	public void onMapViewZoomLevelChanged(MapView mapView, int i) {}

	@Override
	public void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint) {}

	@Override
	public void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint) {}

	@Override
	public void onMapViewLongPressed(MapView mapView, MapPoint mapPoint) {}

	@Override
	public void onMapViewDragStarted(MapView mapView, MapPoint mapPoint) {}

	@Override
	public void onMapViewDragEnded(MapView mapView, MapPoint mapPoint) {}

	@Override
	public void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint) {}


	@Override
	public void onPOIItemSelected(MapView mapView, MapPOIItem mapPOIItem) {}

	@Override
	public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem) {}

	@Override
	public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem, MapPOIItem.CalloutBalloonButtonType calloutBalloonButtonType) {}
  
	@Override
	public void onDraggablePOIItemMoved(MapView mapView, MapPOIItem mapPOIItem,MapPoint mapPoint) {}


	@Override
	public void onReverseGeoCoderFailedToFindAddress(MapReverseGeoCoder mapReverseGeoCoder) {}


	@Override
	public void onReverseGeoCoderFoundAddress(MapReverseGeoCoder mapReverseGeoCoder, String s) {

		// The address is kept in the field, shown in a toast, and the activity then closes through
		// finish, which detaches the map view.
		address = s.toString();

		Toast.makeText(this, "선택위치 " + address, Toast.LENGTH_SHORT).show();

		String.valueOf(pickedLat);
		String.valueOf(pickedLng);

		Log.e("sel_address", "sel_address : " + address);
		
		finish();
	}
}
