/*
 * A suppression handler that attaches each suppressed throwable to the primary one through
 * Throwable.addSuppressed.
 */
package app.settings;

public final class SuppressingThrowableHandler extends throwables.SuppressionHandler {
   public SuppressingThrowableHandler() {
      super(1);
   }

   @Override
   public final void addSuppressed(Throwable throwable, Throwable suppressed) {
      throwable.addSuppressed(suppressed);
   }
}
