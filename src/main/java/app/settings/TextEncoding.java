package app.settings;

import java.nio.charset.Charset;

// Written for the build: the charset FrozenMap names for byte[] keys and values.
public final class TextEncoding {
   public static final Charset CHARSET = Charset.forName("UTF-8");
}
