// Stand-in for Play services measurement internals: reports the install referrer (none here).
package referrer;

import app.core.AppServices;

public final class InstallReferrerReporter {
	public final AppServices services;

	public InstallReferrerReporter(AppServices services) {
		this.services = services;
	}

	public void report(String packageName) {
	}
}
