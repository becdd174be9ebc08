/*
 * Checked exception that only wraps an underlying cause.
 */
package app.settings;

public final class ConfigException extends Exception {

    public ConfigException(Throwable cause) {
        super(cause);
    }
}
