// Stand-in for Play services measurement internals: the parcel codec that writes a binder call's parcelable arguments.
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelCodec {
	/** Writes a presence flag, then the value when there is one. */
	public static void writeTypedObject(Parcel parcel, Parcelable value) {
		parcel.writeTypedObject(value, 0);
	}
}
