/*
 * A shared validator that accepts an int exactly when u0_2.d returns a non-null result for it.
 */
package app.settings;

public final class ValidityChecker implements ValueValidator {
   public static final ValueValidator instance = new ValidityChecker();

   @Override
   public final boolean isValid(int value) {
      return com.google.android.gms.internal.measurement.u0_2.d(value) != null;
   }
}
