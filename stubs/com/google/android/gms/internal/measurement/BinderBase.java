// Stand-in for Play services measurement internals: the base of binder stubs.
package com.google.android.gms.internal.measurement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class BinderBase extends Binder implements IInterface {
	@Override
	public IBinder asBinder() {
		return this;
	}
}
