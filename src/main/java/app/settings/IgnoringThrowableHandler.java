/*
 * A suppression handler that discards each suppressed throwable, leaving the primary one
 * unchanged.
 */
package app.settings;

public final class IgnoringThrowableHandler extends throwables.SuppressionHandler {
   public IgnoringThrowableHandler() {
      super(1);
   }

   @Override
   public final void addSuppressed(Throwable throwable, Throwable suppressed) {
   }
}
