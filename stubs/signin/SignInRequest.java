// Stand-in for Play services base internals: the reply to a sign-in.
package signin;

import com.google.android.gms.common.ConnectionResult;

import internal.ResolveAccountResponse;

public final class SignInRequest {
	public ConnectionResult connectionResult;
	public ResolveAccountResponse resolveAccountResponse;
}
