// Stand-in for Play services measurement internals: the service-side measurement engine (no host here).
package app.core;

import java.util.List;
import java.util.Map;

public final class EventManager {
	public final AppServices services;
	public final AppServices appServices;
	public DatabaseHelper databaseHelper;
	public EventWriter eventWriter;
	public EventReader eventReader;
	public UploadScheduler uploadScheduler;
	public ServiceMonitor pendingService;
	public int expectedUploads;
	public int readyUploads;
	public boolean initialized;
	public String ownerId;
	public List deferredItems;
	public List deferredSnapshot;
	public List<Runnable> pendingTasks;

	public EventManager(AppServices services) {
		this.services = services;
		this.appServices = services;
	}

	public void ensureInitialized() {
	}

	public void checkStarted() {
	}

	public void checkOnWorkerThread() {
	}

	public void assertBackground() {
	}

	public void assertInitialized() {
	}

	public Logger getLogger() {
		return services.logger;
	}

	public DatabaseHelper getDatabase() {
		return databaseHelper;
	}

	public UploadScheduler getUploader() {
		return uploadScheduler;
	}

	public AppMetadata getAppInfo(String appId) {
		return null;
	}

	public AppMetadata getAppMetadata(String appId) {
		return null;
	}

	public void handleConditional(ConditionalPropertyRecord record, AppMetadata appInfo) {
	}

	/**
	 * Events passed here are dropped in this stub, where the measurement engine would store them
	 * for upload.
	 */
	public void handleEvent(EventParams event, AppMetadata appInfo) {
	}

	public void applyRecord(ConditionalPropertyRecord record, AppMetadata appInfo) {
	}

	public void processProperty(ConditionalPropertyRecord record, AppMetadata appInfo) {
	}

	public void persistAppInfo(AppMetadata appInfo) {
	}

	public void updateAppInfo(AppMetadata appInfo) {
	}

	public void handleInstall(AppMetadata appInfo) {
	}

	public void dispatch(String err, int statusCode, Throwable e, byte[] body, Map headerMap) {
	}

	public void scheduleUploads() {
	}

	public void runPending() {
		while (pendingTasks != null && !pendingTasks.isEmpty()) {
			pendingTasks.remove(0).run();
		}
	}
}
