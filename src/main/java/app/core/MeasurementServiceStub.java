/*
 * Abstract receiving-side base that joins the shared binder base with the measurement service
 * interface.
 */
package app.core;

public abstract class MeasurementServiceStub extends com.google.android.gms.internal.measurement.BinderBase implements MeasurementService {

}
