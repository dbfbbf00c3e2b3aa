// Stand-in for Play services basement internals: the account accessor binder interface.
package internal;

import android.os.IBinder;
import android.os.IInterface;

public interface AccountAccessor extends IInterface {
	final class Stub {
		public static final class Proxy implements AccountAccessor {
			public final IBinder remote;

			public Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}
		}
	}
}
