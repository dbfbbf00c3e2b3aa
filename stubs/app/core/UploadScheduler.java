// Stand-in for Play services measurement internals: a component of the measurement engine.
package app.core;

public final class UploadScheduler {
	public final EventManager manager;

	public UploadScheduler(EventManager manager) {
		this.manager = manager;
	}

	public void start() {
	}

	public void startUploads() {
	}
}
