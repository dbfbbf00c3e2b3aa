/*
 * Runs one of several deferred jobs chosen by kind, with owner, target and payload holding
 * job-specific objects that each branch casts back. Kinds 0 to 2 act on an EventManager reached
 * through a ServiceBinder: handling a conditional property record, handling an event, or saving
 * app info and optionally removing a user property. Kind 3, set by the first constructor,
 * exchanges a bundle over a serializer's channel. It then completes a ResultHolder with the reply
 * or with the IOException.
 */
package app.core;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.IOException;

import iid.BundleSerializer;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import iid.ResultHolder;

public final class EventTask implements Runnable {
  public final int    kind;
  public final Object owner;
  public final Object target;
  public final Parcelable payload;

  /**
   * This constructor always builds kind 3, which falls to the default branch of run.
   */
  public EventTask(BundleSerializer serializer, Bundle bundle, ResultHolder source) {
    this.kind    = 3;
    this.owner   = serializer;
    this.payload = bundle;
    this.target  = source;
  }

  /**
   * The kind must match the record type, because run casts owner to a conditional property record
   * for 0, event params for 1 and a user attribute parcel for 2; any other kind reaches the
   * default branch, which casts owner to a BundleSerializer.
   */
  public EventTask(ServiceBinder binder,
                          SafeParcelable record,
                          AppMetadata appInfo,
                          int             kind) {
    this.kind    = kind;
    this.target  = binder;
    this.owner   = record;
    this.payload = appInfo;
  }


  @Override
  public void run() {
    switch (kind) {
      case 0: {
        ServiceBinder binder = (ServiceBinder) this.target;
        binder.eventManager.ensureInitialized();
        ConditionalPropertyRecord record = (ConditionalPropertyRecord) this.owner;
        AppMetadata appInfo = (AppMetadata) this.payload;
        EventManager eventManager = binder.eventManager;

        eventManager.handleConditional(record, appInfo);
        break;
      }

      case 1: {
        EventParams event = (EventParams) this.owner;
        AppMetadata appInfo = (AppMetadata) this.payload;
        ServiceBinder binder = (ServiceBinder) this.target;
        EventManager eventManager = binder.eventManager;

        boolean isReferralEvent = false;

        // "_cmp" and has params bundle
        if ("_cmp".equals(event.name) && event.params != null && event.params.bundle.size() != 0) {
          String origin = event.params.bundle.getString("_cis");
          if (!TextUtils.isEmpty(origin) &&
                  ("referrer broadcast".equals(origin) || "referrer API".equals(origin))) {

            // Feature flag check via config
            MeasurementFlags config = eventManager.services.config;
            // Only a _cmp event with non-empty params whose _cis is referrer broadcast or referrer
            // API is a candidate, and only when filterReferrerCampaigns is enabled for this app
            // id.
            isReferralEvent = config.isEnabled(appInfo.appId, ConfigFlags.filterReferrerCampaigns);
          }
        }

        if (isReferralEvent) {
          eventManager.getLogger().verbose.log(event.toString(), "Event has been filtered ");
          // The event is renamed rather than dropped: for example, _cmp with _cis set to referrer
          // API becomes _cmpx with the same params, origin and timestamp, and it is still handled
          // below under the new name.
          event = new EventParams("_cmpx", event.params, event.origin, event.timestamp);
        }

        // Dispatch to EventManager
        eventManager.ensureInitialized();
        eventManager.handleEvent(event, appInfo);
        break;
      }

      case   2: {
        UserAttributeParcel  property          = (UserAttributeParcel) this.owner;
        AppMetadata appInfo     = (AppMetadata) this.payload;
        ServiceBinder binder = (ServiceBinder) this.target;

        EventManager eventManager = binder.eventManager;
        eventManager.ensureInitialized();

        eventManager.assertBackground();
        eventManager.assertInitialized();

        // When both instance ids are empty, nothing is persisted or removed.
        if (!TextUtils.isEmpty(appInfo.appInstanceId) || !TextUtils.isEmpty(appInfo.firebaseInstanceId)) {
          // Unless deleteAttributes is set, only the app info is saved and the property is left in
          // place.
          if (!appInfo.deleteAttributes) {
            
            eventManager.persistAppInfo(appInfo);
            return;
          } 

          AppServices appServices = eventManager.appServices;
          
          Logger logger  = appServices.logger;
          AppServices.checkInitialized(logger);
          
          MetricsRecorder   metricsTracker = appServices.metrics;
          
          AppServices.checkMetrics(metricsTracker);
          
          // The property name goes through sanitize before it is logged, both here and after
          // removal.
          String sanitizedName      = metricsTracker.sanitize(property.name);

          logger.debug.log(sanitizedName, "Removing user property");
          
          
          // Persisting and deleting share one transaction, and endTransaction sits in finally so
          // the transaction is ended even if either step throws.
          eventManager.getDatabase().beginTransaction();
          try {
            eventManager.persistAppInfo(appInfo);
            
            eventManager.getDatabase()
              .deleteUserProperty(appInfo.appId, property.name);
            eventManager
              .getDatabase().setTransactionSuccessful();
            
            Logger logger3 = appServices.logger;
            
            AppServices.checkInitialized(logger3);
            logger3.debug.log(metricsTracker.sanitize(property.name), "User property removed");
          
          } finally {         
            
            eventManager.getDatabase().endTransaction();
          }
        }
        break;
      }

      default: {
        ((BundleSerializer) this.owner).getClass();

        Bundle bundle = (Bundle) this.payload;
        ResultHolder source = (ResultHolder) this.target;

        try {
          // A failed exchange is handed to the completion as an exception instead of escaping run.
          Bundle out = ((BundleSerializer) this.owner).channel.exchange(bundle);
          source.completion.setResult(out);
        } catch (IOException e) {
          source.completion.setException(e);
        }
        return;
      }
    }
  }
}
