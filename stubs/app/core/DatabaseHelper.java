// Stand-in for Play services measurement internals: the measurement database (in memory here).
package app.core;

import android.database.sqlite.SQLiteDatabase;

public final class DatabaseHelper {
	public final EventManager manager;
	public SQLiteDatabase database;

	public DatabaseHelper(EventManager manager) {
		this.manager = manager;
	}

	public void start() {
	}

	public void ensureInitialized() {
	}

	public void checkOnWorkerThread() {
	}

	public SQLiteDatabase getDatabase() {
		if (database == null) {
			// SQLiteDatabase.create(null) opens an in-memory database, so records last only as
			// long as the process, unlike a measurement database kept in a file.
			database = SQLiteDatabase.create(null);
		}
		return database;
	}

	public Logger getLogger() {
		return manager.services.logger;
	}

	public void beginTransaction() {
		getDatabase().beginTransaction();
	}

	public void setTransactionSuccessful() {
		getDatabase().setTransactionSuccessful();
	}

	public void endTransaction() {
		getDatabase().endTransaction();
	}

	public void deleteUserProperty(String appId, String name) {
	}
}
