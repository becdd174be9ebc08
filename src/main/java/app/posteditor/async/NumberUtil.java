/*
 * Returns numerator times denominator plus the third argument; int overflow wraps silently.
 */
package app.posteditor.async;

public final class NumberUtil {
    public static int multiplyAdd(Integer numerator, int denominator, int numenator)
    {
        return (numerator * denominator) + numenator;
    }
}
