/*
 * Exposes three boolean feature switches, each read through its own getter.
 */
package app.settings;

public interface TripleFlags {
   boolean isFirstEnabled();

   boolean isSecondEnabled();

   boolean isThirdEnabled();
}
