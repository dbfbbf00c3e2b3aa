// Stand-in for Play services measurement internals: the measurement service interface.
package app.core;

import android.os.RemoteException;

import java.util.List;

public interface MeasurementService {
	void setCurrentScreen(long timestamp, String activity, String packageName, String origin) throws RemoteException;

	List<ConditionalPropertyRecord> getConditionalUserProperties(String origin, String packageName, AppMetadata info) throws RemoteException;

	List<UserAttributeParcel> getUserProperties(String origin, String packageName, boolean isAnonymous, AppMetadata info) throws RemoteException;

	void setConditionalUserProperty(ConditionalPropertyRecord property, AppMetadata info) throws RemoteException;

	void resetData(AppMetadata info) throws RemoteException;

	List<UserAttributeParcel> getUserPropertiesInApp(String packageName, String origin, String appName, boolean isAnonymous) throws RemoteException;

	void uploadBatch(AppMetadata info) throws RemoteException;

	void setUserProperty(UserAttributeParcel property, AppMetadata info) throws RemoteException;

	void logEvent(EventParams event, AppMetadata info) throws RemoteException;

	String getAppInstanceId(AppMetadata info) throws RemoteException;

	List<ConditionalPropertyRecord> getConditionalUserPropertiesInApp(String packageName, String origin, String appName) throws RemoteException;
}
