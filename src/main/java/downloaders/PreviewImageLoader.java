/*
 * Preview loader parallel to ImageLoader, but bitmaps are kept in a SoftBitmapCache whose entries
 * the collector may clear under memory pressure. The constructor must run before any load, because
 * it sets the shared disk cache and decode options, with a fixed sample size of 2 and RGB_565.
 * loadImage starts a PreviewLoadTask, which on a miss starts a BitmapLoadTask that calls
 * downloadBitmap: the disk file first, then the network.
 */
package downloaders;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.app.resources.Drawables;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PreviewImageLoader {
  private static BitmapFactory.Options decodeOptions;
  private static FileCache diskCache;
  static SoftBitmapCache memoryCache = new SoftBitmapCache();
  static int sampleSize;
  private static boolean lowQuality;
  static final int placeholderResId = Drawables.placeholder;

  /**
   * cacheSize and isLowQuality are not read; lowQuality is always true, so downloadBitmap always
   * requests the url as given.
   */
  public PreviewImageLoader(Context context, int cacheSize, boolean isLowQuality) {
    diskCache = new FileCache(context);
    decodeOptions = new BitmapFactory.Options();
    sampleSize = 2;
    // Decodes at half width and height, a quarter of the pixels: an 800x600 image becomes 400x300.
    decodeOptions.inSampleSize = 2;
    decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    decodeOptions.inInputShareable = true;
    decodeOptions.inDither = false;
    lowQuality = true;
  }

  public static void loadImage(String url, ImageView imageView, boolean checkTag) {
    try {
      // checkTag is ignored; the task always starts without tag checks.
      new PreviewLoadTask(imageView, url, false).execute();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  static Bitmap downloadBitmap(String url) {
    File f = diskCache.getFile(url);
    if (f != null) {
      Bitmap b = PreviewImageLoader.decodeFile(f);
      if (b != null) return b;
    }
    Bitmap bitmap = null;
    try {
      HttpURLConnection connection;
      if (lowQuality || url.endsWith(".jpg")) {
        connection = (HttpURLConnection) (new URL(url)).openConnection();
      } else {
        connection = (HttpURLConnection) (new URL(url + "low/0000.jpg")).openConnection();
      }
      connection.setConnectTimeout(30000);
      connection.setReadTimeout(30000);
      // Both streams are closed whether or not the copy fails; a copy error goes to the catch
      // below.
      try (InputStream is = connection.getInputStream(); OutputStream os = new FileOutputStream(f)) {
        StreamUtils.copyStream(is, os);
      }
      // Decoding the written file means a later call finds it on disk and skips the network.
      bitmap = decodeFile(f);
      return bitmap;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  private static Bitmap decodeFile(File f) {
    Bitmap b = null;
    try (FileInputStream fis = new FileInputStream(f)) {
      b = BitmapFactory.decodeStream(fis, null, decodeOptions);
    } catch (IOException e) {
    } catch (OutOfMemoryError e) {
      System.gc();
    }
    return b;
  }

}
