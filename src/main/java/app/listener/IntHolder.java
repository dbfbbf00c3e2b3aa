/*
 * Boxes an int in a final field that can be read but never reassigned.
 */
package app.listener;

/**
 * Immutable wrapper around one int, fixed at construction.
 */
public final class IntHolder {
   public final int value;

   public IntHolder(int value) {
      this.value = value;
   }
}
