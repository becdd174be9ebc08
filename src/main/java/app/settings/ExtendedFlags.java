/*
 * Exposes four boolean feature switches, each read through its own getter.
 */
package app.settings;

public interface ExtendedFlags {
   boolean isFirstEnabled();

   boolean isFourthEnabled();

   boolean isSecondEnabled();

   boolean isThirdEnabled();
}
