/*
 * Static helpers for unrelated math and device tasks: an uppercase hex MD5 of a stream,
 * dp-to-pixel conversion from the system display density, folding an angle into the range (-180,
 * 180], the status bar height looked up from platform resources, and the slope, intercept and
 * length of a segment between two points. md5Hex feeds the stream through a digest and relies on
 * toHexString to format the result.
 */
package app.color;

import android.content.res.Resources;

import kotlin.Pair;

import io.mivalin.android.tordetra.TordetraApp;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.regex.Pattern;

public final class Dimens {
    public static final Dimens INSTANCE = null;
    public static final Pattern HEX_PATTERN;
    static {
        Pattern compile = Pattern.compile("\\p{XDigit}+");
        HEX_PATTERN = compile;
    }

    /**
     * Returns null if any exception occurs, and closes the stream afterwards whenever it is
     * non-null, whether or not hashing succeeded.
     */
    public static final String md5Hex(InputStream stream) {
        String result = "";


        try {
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");


            int numRead = 0;

            // read returns -1 at end of stream, which ends the loop; a read of 0 bytes is skipped
            // by the check below.
            while (numRead != -1) {
                numRead = stream.read(buffer);
                if (numRead > 0) {
                    digest.update(buffer, 0, numRead);
                }
            }
            byte[] md5Bytes = digest.digest();
            result = toHexString(md5Bytes);
        } catch (Exception ex) {
            result = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ex) {
                }
            }
        }
        return result;

    }

    public static final String toHexString(byte[] md5Bytes) {
        String returnVal = "";
        for (byte b : md5Bytes) {
            // Adding 0x100 forces three hex digits, so dropping the first one leaves a zero-padded
            // pair: byte 0x0A gives "10a" and then "0a".
            String given = Integer.toString((b & 0xff) + 0x100, 16);
            String substring = given.substring(1);
            returnVal = returnVal + substring;
        }
        String upperCase = returnVal.toUpperCase();
        return upperCase;
    }

    public static final float dpToPx(float dp) {
        // Uses the system display metrics, not an app or activity context.
        float d = Resources.getSystem().getDisplayMetrics().density;
        return (dp * d);
    }
    public static final int dpToPxInt(int dpValue) {
        float d = Resources.getSystem().getDisplayMetrics().density;
        float pixels = dpValue * d;
        // rint rounds to the nearest integer with ties going to even, so 1.5 becomes 2 and 2.5
        // also becomes 2.
        return (int) (float) Math.rint(pixels);
    }
    /**
     * Results fall in (-180, 180]: 190 becomes 190 % 180 - 180 = -170, -190 becomes 170, and -180
     * becomes 180.
     */
    public static final float normalizeAngle(float degree) {
        float rotation = degree % 360;
        if (degree < 0F) {
            if (rotation <= -180F) {
                return (rotation % 180 + 180F);
            } else {
                return rotation;
            }
        } else {
            if (rotation > 180F) {
                return (rotation % 180 - 180F);
            } else {
                return rotation;
            }
        }
    }

    public static final int getStatusBarHeight() {
        Resources resources = TordetraApp.getAppContext().getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            // Falls back to 0 when the platform defines no status_bar_height dimension.
            return (int)0F;
        }
    }

    /**
     * Gives slope m and intercept b of y = m x + b, e.g. (0,1),(2,5) yields (2, 1); equal x values
     * make the float division infinite or NaN.
     */
    public static final Pair<Float, Float> lineEquation(float x1, float y1, float x2, float y2) {
        float slope = (y2 - y1) / (x2 - x1); //m
        Float b = y1 - (x1 * slope);
        return new Pair(slope, b);
    }

    public static final float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((float) Math.pow(x2 - x1, 2) + (float) Math.pow(y2 - y1, 2));
    }
}
