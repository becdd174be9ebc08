/*
 * Reads lines from the source one at a time until an empty one, passing each to a builder whose
 * result is returned. Each line's length is deducted from remaining, which is handed to the source
 * on the next read.
 */
package headers;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.internal.Internal;
import okio.BufferedSource;

public final class HeaderReader {
  public final BufferedSource source;
  // Length budget left for the header lines still to be read.
  public long remaining = 262144;

  public final Headers readHeaders() throws IOException {
    Headers.Builder builder = new Headers.Builder();
    while (true) {
      String line = readLine();
      if (line.length() == 0) break;
      Internal.addHeaderLenient(builder, line);
    }
    return builder.build();
  }

  public final String readLine() throws IOException {
    String result = source.readUtf8LineStrict(remaining);
    // After a 100-character line, remaining drops from 262144 to 262044.
    remaining -= result.length();
    return result;
  }

  public HeaderReader(BufferedSource source) {
    this.source = source;
  }
}
