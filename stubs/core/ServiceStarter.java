// Stand-in for Play services measurement internals: a component of the measurement root.
package core;

import app.core.AppServices;

public final class ServiceStarter {
	public final AppServices services;

	public ServiceStarter(AppServices services) {
		this.services = services;
	}

	public void register() {
	}
}
