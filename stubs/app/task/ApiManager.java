// Stand-in for Play services base internals: the API manager's client and sign-in listener (no host here).
package app.task;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;

import java.util.Set;

import internal.AccountAccessor;

public final class ApiManager {
	public static class Client {
		public void disconnect() {
		}

		public void requestAccess(AccountAccessor accessor, Set<Scope> scopes) {
		}
	}

	public static class SignInListener implements SignInCallback {
		public Client client;
		public AccountAccessor accountAccessor;
		public Set<Scope> scopes;
		public boolean connected;

		public void onFailure(ConnectionResult result) {
		}
	}
}
