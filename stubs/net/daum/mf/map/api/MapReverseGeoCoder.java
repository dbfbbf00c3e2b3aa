// Stand-in for the Daum Map SDK's MapReverseGeoCoder (net.daum.mf.map.api, not served): the app
// only implements its result listener and never starts a lookup, so only that is here.
package net.daum.mf.map.api;

/**
 * Finds the address of a map point.
 */
public class MapReverseGeoCoder {

	/**
	 * Told the address found for a point, or that none was found.
	 */
	public interface ReverseGeoCodingResultListener {
		void onReverseGeoCoderFoundAddress(MapReverseGeoCoder mapReverseGeoCoder, String addressString);

		void onReverseGeoCoderFailedToFindAddress(MapReverseGeoCoder mapReverseGeoCoder);
	}
}
