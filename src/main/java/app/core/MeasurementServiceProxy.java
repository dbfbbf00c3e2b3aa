/*
 * Client-side binder proxy for the measurement service interface. Each method obtains a parcel,
 * writes its arguments in a fixed order and sends it under a numeric transaction code. Calls that
 * return data read a reply parcel, build the result from it and then recycle the reply. The remote
 * side reads fields by position only, so the argument order and codes must match what it expects.
 */
package app.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.ParcelCodec;

import java.util.ArrayList;
import java.util.List;

public final class MeasurementServiceProxy extends binder.BaseBinderProxy implements MeasurementService {

    public MeasurementServiceProxy(IBinder delegate) {
        // The descriptor string names the remote interface that these transactions address.
        super(delegate, "com.google.android.gms.measurement.internal.IMeasurementService", 1);
    }

    @Override
    public final void setCurrentScreen(long timestamp, String activity, String packageName, String origin) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeLong(timestamp);
        data.writeString(activity);
        data.writeString(packageName);
        data.writeString(origin);
        // Uses transact, which reads no reply, unlike the getters, which use transactAndRead.
        transact(data, 10);
    }

    @Override
    public final List<ConditionalPropertyRecord> getConditionalUserProperties(String origin, String packageName, AppMetadata info) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(origin);
        data.writeString(packageName);
        // Typed objects are written after the plain strings, so the remote reader must consume
        // them in this same order.
        ParcelCodec.writeTypedObject(data, info);
        Parcel reply = transactAndRead(data, 16);
        // The list is built with the record's CREATOR before the reply is recycled; the reply must
        // not be read after recycle.
        ArrayList<ConditionalPropertyRecord> properties = reply.createTypedArrayList(ConditionalPropertyRecord.CREATOR);
        reply.recycle();
        return properties;
    }

    @Override
    public final List<UserAttributeParcel> getUserProperties(String origin, String packageName, boolean isAnonymous, AppMetadata info) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(origin);
        data.writeString(packageName);
        // Booleans travel as the int 1 or 0.
        data.writeInt(isAnonymous ? 1 : 0);
        ParcelCodec.writeTypedObject(data, info);
        // Code 14 identifies the app by metadata, whereas code 15, in getUserPropertiesInApp,
        // takes an app name and no metadata.
        Parcel reply = transactAndRead(data, 14);
        ArrayList<UserAttributeParcel> properties = reply.createTypedArrayList(UserAttributeParcel.CREATOR);
        reply.recycle();
        return properties;
    }

    @Override
    public final void setConditionalUserProperty(ConditionalPropertyRecord property, AppMetadata info) throws RemoteException {
        Parcel data = obtainParcel();
        // The property is written before the metadata; swapping them would make the remote side
        // misread both.
        ParcelCodec.writeTypedObject(data, property);
        ParcelCodec.writeTypedObject(data, info);
        transact(data, 12);
    }

    @Override
    public final void resetData(AppMetadata info) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelCodec.writeTypedObject(data, info);
        transact(data, 4);
    }

    @Override
    public final List<UserAttributeParcel> getUserPropertiesInApp(String packageName, String origin, String appName, boolean isAnonymous) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        data.writeString(origin);
        data.writeString(appName);
        data.writeInt(isAnonymous ? 1 : 0);
        Parcel reply = transactAndRead(data, 15);
        ArrayList<UserAttributeParcel> properties = reply.createTypedArrayList(UserAttributeParcel.CREATOR);
        reply.recycle();
        return properties;
    }

    @Override
    public final void uploadBatch(AppMetadata info) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelCodec.writeTypedObject(data, info);
        transact(data, 6);
    }

    @Override
    public final void setUserProperty(UserAttributeParcel property, AppMetadata info) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelCodec.writeTypedObject(data, property);
        ParcelCodec.writeTypedObject(data, info);
        transact(data, 2);
    }

    @Override
    public final void logEvent(EventParams event, AppMetadata info) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelCodec.writeTypedObject(data, event);
        ParcelCodec.writeTypedObject(data, info);
        transact(data, 1);
    }

    @Override
    public final String getAppInstanceId(AppMetadata info) throws RemoteException {
        Parcel data = obtainParcel();
        ParcelCodec.writeTypedObject(data, info);
        // The instance id is the only value read from the reply, as a single string.
        Parcel reply = transactAndRead(data, 11);
        String id = reply.readString();
        reply.recycle();
        return id;
    }

    @Override
    public final List<ConditionalPropertyRecord> getConditionalUserPropertiesInApp(String packageName, String origin, String appName) throws RemoteException {
        Parcel data = obtainParcel();
        data.writeString(packageName);
        data.writeString(origin);
        data.writeString(appName);
        // Code 17 returns the same record list as code 16 but identifies the app by package,
        // origin and name instead of metadata.
        Parcel reply = transactAndRead(data, 17);
        ArrayList<ConditionalPropertyRecord> properties = reply.createTypedArrayList(ConditionalPropertyRecord.CREATOR);
        reply.recycle();
        return properties;
    }
}
