// Stand-in for Play services measurement internals: the local measurement database (in memory here).
package core;

import android.database.sqlite.SQLiteDatabase;

import app.core.AppServices;
import app.core.Logger;

public final class AnalyticsStorage {
	public final AppServices services;
	public SQLiteDatabase database;

	public AnalyticsStorage(AppServices services) {
		this.services = services;
	}

	public void register() {
	}

	public void ensureInitialized() {
	}

	public void checkOnWorkerThread() {
	}

	public SQLiteDatabase getDatabase() {
		if (database == null) {
			database = SQLiteDatabase.create(null);
		}
		return database;
	}

	public Logger getLogger() {
		return services.logger;
	}
}
