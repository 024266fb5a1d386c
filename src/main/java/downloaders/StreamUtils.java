package downloaders;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copy that stops at end of stream; a read or write error reaches the caller.
 */
public final class StreamUtils {
  public static void copyStream(InputStream inputstream, OutputStream outputstream) throws IOException {
    byte buffer[] = new byte[1024];
    while (true) {
      int i;
      // Also stops on a zero-length read.
      if ((i = inputstream.read(buffer)) <= 0) break;
      outputstream.write(buffer, 0, i);
    }
  }
}
