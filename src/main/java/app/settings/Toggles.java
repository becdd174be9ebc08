/*
 * Four boolean state queries that implementers answer.
 */
package app.settings;

public interface Toggles {

    boolean isCached();
    boolean isPresent();
    boolean isReady();
    boolean isEnabled();
}
