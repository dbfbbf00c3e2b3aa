// Stand-in for Play services measurement internals: writes the binder calls' parcelable arguments.
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelWriter {
	/** Read by the measurement proxy before some calls; always 0 and used for nothing. */
	public static int unused;

	/** Writes a presence flag, then the value when there is one. */
	public static void writeTypedObject(Parcel parcel, Parcelable value) {
		parcel.writeTypedObject(value, 0);
	}
}
