// Stand-in for Play services measurement internals: the base of binder stubs, under the shrinker's name.
package com.google.android.gms.internal.measurement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class y extends Binder implements IInterface {
	@Override
	public IBinder asBinder() {
		return this;
	}
}
