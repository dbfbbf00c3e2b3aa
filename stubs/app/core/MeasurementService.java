// Stand-in for Play services measurement internals: the measurement service interface.
package app.core;

import android.os.RemoteException;

import java.util.List;

public interface MeasurementService {
	void setCurrentScreen(long timestamp, String activity, String packageName, String origin) throws RemoteException;

	List<ConditionalPropertyRecord> getConditionalUserProperties(String origin, String packageName, AppInfo2 info) throws RemoteException;

	List<UserAttributeParcel> getUserProperties(String origin, String packageName, boolean isAnonymous, AppInfo2 info) throws RemoteException;

	void setConditionalUserProperty(ConditionalPropertyRecord property, AppInfo2 info) throws RemoteException;

	void resetData(AppInfo2 info) throws RemoteException;

	List<UserAttributeParcel> getUserPropertiesInApp(String packageName, String origin, String appName, boolean isAnonymous) throws RemoteException;

	void uploadBatch(AppInfo2 info) throws RemoteException;

	void setUserProperty(UserAttributeParcel property, AppInfo2 info) throws RemoteException;

	void logEvent(EventParams event, AppInfo2 info) throws RemoteException;

	String getAppInstanceId(AppInfo2 info) throws RemoteException;

	List<ConditionalPropertyRecord> getConditionalUserPropertiesInApp(String packageName, String origin, String appName) throws RemoteException;
}
