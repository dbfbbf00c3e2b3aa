// Stand-in for Play services basement's SafeParcelReader under a second set of shrinker names.
package e4;

import android.os.Parcel;

import parcel.ParcelReader;

public final class SafeParcelReader extends ParcelReader {
	public static int readHeader(Parcel parcel) {
		return validateObjectHeader(parcel);
	}

	public static int readInt(Parcel parcel, int header) {
		return com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
	}

	public static int readChunkSize(Parcel parcel, int header) {
		return com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readSize(parcel, header);
	}

	public static void validateChunk(Parcel parcel, int size, int expected) {
		if (size != expected) {
			throw new com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ParseException("Expected size " + expected + " got " + size, parcel);
		}
	}

	public static void finishHeader(Parcel parcel, int end) {
		finishObjectHeader(parcel, end);
	}
}
