// Stand-in for Play services basement internals: the SafeParcelWriter calls of the parcelables here; writeHeader writes a field header (size and id in one int).
package parcel;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ParcelWriter {
	public static int beginObjectHeader(Parcel parcel, int header) {
		// The header argument is dropped. SafeParcelWriter.beginObjectHeader always writes its own
		// object header id, so whatever is passed here has no effect on the parcel.
		return SafeParcelWriter.beginObjectHeader(parcel);
	}

	public static void writeHeader(Parcel parcel, int id, int size) {
		parcel.writeInt(size << 16 | id);
	}

	public static void writeBundle(Parcel parcel, int id, Bundle bundle) {
		SafeParcelWriter.writeBundle(parcel, id, bundle, false);
	}

	public static void writeString(Parcel parcel, int id, String value) {
		SafeParcelWriter.writeString(parcel, id, value, false);
	}

	public static void finishObjectHeader(Parcel parcel, int start) {
		SafeParcelWriter.finishObjectHeader(parcel, start);
	}
}
