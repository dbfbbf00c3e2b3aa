/*
 * Wraps one string fixed at construction; null is kept as given.
 */
package app.core;

public final class ValueHolder {
  
  public final String value;

  public ValueHolder(String value) {
    this.value = value;
  }
}
