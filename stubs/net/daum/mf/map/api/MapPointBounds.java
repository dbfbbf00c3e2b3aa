// Stand-in for the Daum Map SDK's MapPointBounds (net.daum.mf.map.api, not served): the area a
// MapView shows.
package net.daum.mf.map.api;

/**
 * The shown area of a map, known here by its center.
 */
public class MapPointBounds {
	private final MapPoint center;

	public MapPointBounds(MapPoint center) {
		this.center = center;
	}

	public MapPoint getCenter() {
		return center;
	}
}
