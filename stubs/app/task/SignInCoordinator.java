// Stand-in for Play services base internals: the sign-in client, its scopes and its callback.
package app.task;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class SignInCoordinator {
	public SignInCallback listener;
	public ApiManager.Client client;
	public Set<Scope> scopes;
}
