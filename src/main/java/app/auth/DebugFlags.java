package app.auth;

/**
 * A global switch that stays false unless some code sets it.
 */
public final class DebugFlags
{
  public static boolean enabled = false;
}
