// Stand-in for the Daum Map SDK's MapPoint (net.daum.mf.map.api, not served): a point on the map
// given by WGS84 latitude and longitude.
package net.daum.mf.map.api;

/**
 * A map position.
 */
public class MapPoint {
	private final GeoCoordinate geoCoord;

	private MapPoint(double latitude, double longitude) {
		geoCoord = new GeoCoordinate(latitude, longitude);
	}

	public static MapPoint mapPointWithGeoCoord(double latitude, double longitude) {
		return new MapPoint(latitude, longitude);
	}

	public GeoCoordinate getMapPointGeoCoord() {
		return geoCoord;
	}

	/**
	 * Latitude and longitude of a map point.
	 */
	public static class GeoCoordinate {
		public double latitude;
		public double longitude;

		public GeoCoordinate(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}
	}
}
