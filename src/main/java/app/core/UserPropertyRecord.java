/*
 * Holds one user property value for an app. The name and app id must be non-empty and the value
 * non-null, while origin is stored without a check.
 */
package app.core;

import com.google.android.gms.common.internal.Preconditions;

/** User attribute info container */
public final class UserPropertyRecord {
  public final String name;
  public final String origin;
  public final String  appId;
  public final long    timestamp;
  public final Object value;
    
  public UserPropertyRecord(String name, String origin, String appId, long timestamp, Object value) {
    Preconditions.checkNotEmpty(name);
    Preconditions.checkNotEmpty(appId);
    Preconditions.checkNotNull(value);

    this.name = name;
    this.origin = origin;
    this.appId = appId;
    this.timestamp = timestamp;
    this.value = value;    
  }
}
