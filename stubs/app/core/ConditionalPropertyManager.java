// Stand-in for Play services measurement internals: the measurement front end for conditional properties.
package app.core;

import java.util.concurrent.atomic.AtomicReference;

public final class ConditionalPropertyManager {
	public final AppServices services;
	public final AtomicReference<String> currentValue = new AtomicReference<>();

	public ConditionalPropertyManager(AppServices services) {
		this.services = services;
	}

	public void checkInit() {
	}

	public void assertMain() {
	}

	public Logger getLogger() {
		return services.logger;
	}

	public JobScheduler getEventFactory() {
		return services.jobScheduler;
	}

	public AppMeasurementBridge getStore() {
		return services.bridge;
	}

	public void startCollection() {
	}
}
