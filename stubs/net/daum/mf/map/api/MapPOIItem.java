// Stand-in for the Daum Map SDK's MapPOIItem (net.daum.mf.map.api, not served): a marker on the
// map with its name, tag, point and marker types.
package net.daum.mf.map.api;

/**
 * A marker shown on a MapView.
 */
public class MapPOIItem {
	private String itemName;
	private int tag;
	private MapPoint mapPoint;
	private MarkerType markerType;
	private MarkerType selectedMarkerType;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public MapPoint getMapPoint() {
		return mapPoint;
	}

	public void setMapPoint(MapPoint mapPoint) {
		this.mapPoint = mapPoint;
	}

	public void setMarkerType(MarkerType markerType) {
		this.markerType = markerType;
	}

	public void setSelectedMarkerType(MarkerType selectedMarkerType) {
		this.selectedMarkerType = selectedMarkerType;
	}

	/**
	 * Look of a marker.
	 */
	public enum MarkerType {
		RedPin
	}

	/**
	 * Button of a marker's callout balloon.
	 */
	public enum CalloutBalloonButtonType {
		MainButton, LeftSideButton, RightSideButton
	}
}
