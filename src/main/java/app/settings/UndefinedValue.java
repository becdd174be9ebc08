/*
 * Represents the scripting undefined value. It converts to the string "undefined", to false and to
 * NaN. Any two UndefinedValue instances are equal, getDefault returns Value.DEFAULT_VALUE, and
 * calling any function on it throws IllegalStateException.
 */
package app.settings;

import java.util.Iterator;
import java.util.List;
import scripting.CallContext;

public final class UndefinedValue implements Value {
   @Override
   public final String asString() {
      return "undefined";
   }

   @Override
   public final Boolean asBoolean() {
      return Boolean.FALSE;
   }

   @Override
   public final Double asNumber() {
      return Double.NaN;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      }

      // Equality depends only on the type, since the class has no state to compare.
      return other instanceof UndefinedValue;
   }

   @Override
   public final Iterator<Value> iterator() {
      return null;
   }

   @Override
   public final Value getDefault() {
      return Value.DEFAULT_VALUE;
   }

   @Override
   public final Value callFunction(String name, CallContext context, List<Value> arguments) {
      String format = "Undefined has no function %s";
      Object[] formatArgs = new Object[]{name};
      // The message names the requested function, for example "Undefined has no function push".
      throw new IllegalStateException(String.format(format, formatArgs));
   }
}
