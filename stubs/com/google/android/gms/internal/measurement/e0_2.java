// Stand-in for Play services measurement internals: the parcel codec under the shrinker's name.
package com.google.android.gms.internal.measurement;

import android.os.Parcel;
import android.os.Parcelable;

public final class e0_2 {
	public static int a;

	public static void b(Parcel parcel, Parcelable value) {
		parcel.writeTypedObject(value, 0);
	}
}
