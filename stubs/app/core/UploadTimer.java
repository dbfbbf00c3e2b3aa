// Stand-in for Play services measurement internals: a delayed task that fires once.
package app.core;

public abstract class UploadTimer {
	public final ServiceProvider provider;
	public long scheduledTime;

	public UploadTimer(ServiceProvider provider) {
		this.provider = provider;
	}

	public abstract void fire();

	/**
	 * Only records the due time, and nothing here ever calls fire; the measurement timer instead
	 * posts a delayed run on a handler, which then calls fire.
	 */
	public void schedule(long delay) {
		scheduledTime = System.currentTimeMillis() + delay;
	}

	public void cancel() {
		scheduledTime = 0L;
	}
}
