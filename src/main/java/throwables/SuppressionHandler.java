/*
 * Written for the build: the base that app/settings' two throwable handlers extend (it adds a
 * suppressed throwable to another one). The int argument only picks the subclass and is unused.
 */
package throwables;

public abstract class SuppressionHandler {

  public SuppressionHandler(int kind) {}

  public abstract void addSuppressed(Throwable throwable, Throwable suppressed);
}
