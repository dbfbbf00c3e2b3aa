// Stand-in for Play services basement internals: the size check of a fixed-size safe-parcel field, which SafeParcelReader keeps to itself.
package parcel;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ParcelReader {
	public static void validateChunk(Parcel parcel, int size, int expected) {
		if (size != expected) {
			throw new SafeParcelReader.ParseException("Expected size " + expected + " got " + size, parcel);
		}
	}
}
