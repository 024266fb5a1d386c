/*
 * Loads remote images into ImageViews through a memory cache, a disk cache and the network. The
 * constructor sets up static state that every caller and both load tasks share, so it must run
 * before any load. loadImage starts an ImageLoadTask, which falls back to a FadeInBitmapTask that
 * calls downloadBitmap: the disk file first, then the network.
 */
package downloaders;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;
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

public final class ImageLoader {
  private static LruCache memoryCache;
  private static BitmapFactory.Options decodeOptions;
  private static FileCache diskCache;
  static int sampleSize;
  private static boolean lowQuality;
  static final int placeholderResId = Drawables.placeholder;

  public ImageLoader(Context context, int sample, boolean isLowQuality) {
    // Uses one eighth of the app's memory class as the byte budget: with a 64 MB class,
    // 64*1024*1024/8 = 8388608 bytes.
    int cacheSize = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
        .getMemoryClass() * 1024 * 1024 / 8;
    memoryCache = new BitmapLruCache2(this, cacheSize);
    diskCache = new FileCache(context);
    decodeOptions = new BitmapFactory.Options();
    sampleSize = sample;
    decodeOptions.inSampleSize = sample;
    // RGB_565 takes 2 bytes per pixel, half of ARGB_8888, and drops alpha.
    decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    decodeOptions.inInputShareable = true;
    decodeOptions.inDither = false;
    lowQuality = isLowQuality;
  }

  /**
   * disableSizing is not read and keepAspectRatio is passed as true; errors while starting the
   * task are printed, not rethrown.
   */
  public static void loadImage(String url, ImageView imageView, boolean checkTag,
      boolean disableSizing, boolean doFadeIn) {
    try {
      new ImageLoadTask(imageView, url, checkTag, true, doFadeIn).execute();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public final void loadImage(String url, ImageView imageView, boolean checkTag) {
    loadImage(url, imageView, checkTag, true, true);
  }

  public final void loadImage(String url, ImageView imageView) {
    loadImage(url, imageView, true, true, true);
  }

  static Bitmap downloadBitmap(String url) {
    File f = diskCache.getFile(url);
    if (f != null) {
      Bitmap b = decodeFile(f);
      if (b != null) {
        return b;
      }
    }
    Bitmap bitmap = null;
    try {
      HttpURLConnection connection;
      // Unless lowQuality is set or the url ends in .jpg, the url is treated as a base: a url
      // ending in "item/" fetches "item/low/0000.jpg".
      if (lowQuality || url.endsWith(".jpg")) {
        connection = (HttpURLConnection) new URL(url).openConnection();
      } else {
        connection = (HttpURLConnection) new URL(url + "low/0000.jpg").openConnection();
      }
      connection.setConnectTimeout(30000);
      connection.setReadTimeout(30000);
      // Both streams are closed whether or not the copy fails; a copy error goes to the catch
      // below, and a truncated file left in the cache is fetched again when it decodes to null.
      try (InputStream is = connection.getInputStream(); OutputStream os = new FileOutputStream(f)) {
        StreamUtils.copyStream(is, os);
      }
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
      // An out-of-memory decode requests a collection and returns null; a missing or unreadable
      // file also returns null.
      System.gc();
    }
    return b;
  }

  public static Bitmap getBitmap(String url) {
    return downloadBitmap(url);
  }

  public static void putMemoryBitmap(CacheKey key, Bitmap bitmap) {
    // An existing entry is kept; a second put for an equal key is ignored.
    if (getMemoryBitmap(key) == null) {
      memoryCache.put(key, bitmap);
    }
  }

  public static Bitmap getMemoryBitmap(CacheKey key) {
    return (Bitmap) memoryCache.get(key);
  }
}
