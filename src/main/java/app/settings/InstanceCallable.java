/*
 * A shared Callable whose every call returns a new ArityHolder built with 2.
 */
package app.settings;

import java.util.concurrent.Callable;

public final class InstanceCallable implements Callable {
   public static final Callable instance = new InstanceCallable();

   @Override
   public final Object call() {
      return new ArityHolder(2);
   }
}
