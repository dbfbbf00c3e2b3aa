// Stand-in for Play services basement's SafeParcelReader under the shrinker's names.
package parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public class ParcelReader {
	public static int validateObjectHeader(Parcel parcel) {
		return SafeParcelReader.validateObjectHeader(parcel);
	}

	public static String readString(Parcel parcel, int header) {
		return SafeParcelReader.createString(parcel, header);
	}

	public static Bundle readBundle(Parcel parcel, int header) {
		return SafeParcelReader.createBundle(parcel, header);
	}

	public static Parcelable readParcelable(Parcel parcel, int header, Parcelable.Creator creator) {
		return SafeParcelReader.createParcelable(parcel, header, creator);
	}

	public static long readLong(Parcel parcel, int header) {
		return SafeParcelReader.readLong(parcel, header);
	}

	public static boolean readBoolean(Parcel parcel, int header) {
		return SafeParcelReader.readBoolean(parcel, header);
	}

	public static void skipUnknownField(Parcel parcel, int header) {
		SafeParcelReader.skipUnknownField(parcel, header);
	}

	public static void finishObjectHeader(Parcel parcel, int end) {
		SafeParcelReader.ensureAtEnd(parcel, end);
	}
}
