package downloaders;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copy that stops at end of stream or the first error.
 */
public final class StreamUtils {
  public static void copyStream(InputStream inputstream, OutputStream outputstream) {
    try {
      byte buffer[] = new byte[1024];
      while (true) {
        int i;
        // Also stops on a zero-length read, and swallows read/write exceptions so callers cannot
        // detect truncation.
        if ((i = inputstream.read(buffer)) <= 0) break;
        outputstream.write(buffer, 0, i);
      }
    } catch (Exception exception) {
    }
  }
}
