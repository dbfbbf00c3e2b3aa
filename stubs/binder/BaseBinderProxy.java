// Stand-in for Play services measurement internals: the base of binder proxies.
package binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class BaseBinderProxy implements IInterface {
	public final IBinder remote;
	public final String descriptor;

	public BaseBinderProxy(IBinder remote, String descriptor, int version) {
		this.remote = remote;
		this.descriptor = descriptor;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	public final Parcel obtainParcel() {
		Parcel data = Parcel.obtain();
		data.writeInterfaceToken(descriptor);
		return data;
	}

	public final Parcel transactAndRead(Parcel data, int code) throws RemoteException {
		Parcel reply = Parcel.obtain();
		try {
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			data.recycle();
		}
		return reply;
	}

	public final void transact(Parcel data, int code) throws RemoteException {
		transactAndRead(data, code).recycle();
	}
}
