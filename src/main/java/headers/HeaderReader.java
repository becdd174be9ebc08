/*
 * Reads lines from the source one at a time until an empty one, passing each to a builder whose
 * result is returned. Each line's length is deducted from remaining, which is handed to the source
 * on the next read.
 */
package headers;

import da.x_2;

import java.io.IOException;

import qa.i_2;

public final class HeaderReader {
  public final i_2 source;
  // Length budget left for the header lines still to be read.
  public long remaining = 262144;

  public final x_2 readHeaders() throws IOException {
    x_2.a_2 builder = new x_2.a_2();
    while (true) {
      String line = readLine();
      if (line.length() == 0) break;
      builder.b(line);
    }
    return builder.d();
  }

  public final String readLine() throws IOException {
    String result = source.l0(remaining);
    // After a 100-character line, remaining drops from 262144 to 262044.
    remaining -= result.length();
    return result;
  }

  public HeaderReader(i_2 source) {
    this.source = source;
  }
}
