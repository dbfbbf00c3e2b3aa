// Stand-in for Play services base internals: the reply to an account resolution.
package internal;

import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;

public final class ResolveAccountResponse {
	public ConnectionResult connectionResult;
	public IBinder accountAccessorBinder;
}
