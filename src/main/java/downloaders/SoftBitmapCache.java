/*
 * Map from url to a softly held bitmap tagged with the sample size it was decoded at; a lookup
 * hits only when the sample size matches.
 */
package downloaders;

import android.graphics.Bitmap;

import java.util.HashMap;

public final class SoftBitmapCache {

  private HashMap entries;

  public SoftBitmapCache() {
    this.entries = new HashMap();
  }

  public final Bitmap getBitmap(String url, int sampleSize) {
    Bitmap bitmap;
    if (!entries.containsKey(url))
      bitmap = null;
    else if (entries.get(url) == null)
      bitmap = null;
    else if (((SoftBitmapEntry) entries.get(url)).sampleSize != sampleSize)
      bitmap = null;
    else
      bitmap = (Bitmap) ((SoftBitmapEntry) entries.get(url)).bitmapRef.get();
    return bitmap;
  }

  public final void putBitmap(String url, Bitmap bitmap, int sampleSize) {
    // A new put replaces any earlier entry for the url, whatever its sample size.
    entries.put(url, new SoftBitmapEntry(bitmap, sampleSize));
  }
}
