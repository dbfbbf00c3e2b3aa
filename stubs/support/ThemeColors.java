// Stand-in for Play services basement internals: SafeParcelWriter, with its header calls under the shrinker's names.
package support;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public class ThemeColors {
	public static int beginObjectHeader(Parcel parcel, int header) {
		return SafeParcelWriter.beginObjectHeader(parcel);
	}

	public static int beginParcelHeader(Parcel parcel, int header) {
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

	public static void endParcelHeader(Parcel parcel, int start) {
		SafeParcelWriter.finishObjectHeader(parcel, start);
	}
}
