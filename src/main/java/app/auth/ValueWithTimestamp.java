/*
 * Immutable pair of a CachedValue and the long timestamp recorded with it.
 */
package app.auth;

public final class ValueWithTimestamp {
  public final CachedValue value;
  public final long timestamp;

  public ValueWithTimestamp(
      CachedValue value,
      long timestamp) {
    this.value = value;
    this.timestamp = timestamp;
  }
}
