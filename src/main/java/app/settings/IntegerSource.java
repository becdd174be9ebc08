/*
 * Narrows Source to Integer values and declares no members of its own.
 */
package app.settings;

public interface IntegerSource extends Source<Integer> {
}
