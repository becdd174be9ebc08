/*
 * A single-method check that accepts or rejects an int value.
 */
package app.settings;

public interface ValueValidator {
   boolean isValid(int value);
}
