package downloaders;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Keeps previews through soft references, so the GC may clear them under memory pressure; map
 * entries themselves are never removed.
 */
public final class SoftBitmapCache {

  private HashMap entries;

  public SoftBitmapCache() {
    this.entries = new HashMap();
  }

  public final Bitmap getBitmap(String s, int i) {
    Bitmap bitmap;
    // A stale sample size counts as a miss instead of returning a bitmap at the wrong scale.
    if (!entries.containsKey(s))
      bitmap = null;
    else if (entries.get(s) == null)
      bitmap = null;
    else if (((SoftBitmapEntry) entries.get(s)).sampleSize != i)
      bitmap = null;
    else
      bitmap = (Bitmap) ((SoftBitmapEntry) entries.get(s)).bitmapRef.get();
    return bitmap;
  }

  public final void putBitmap(String s, Bitmap bitmap, int i) {
    // Replaces any earlier entry for the same url.
    entries.put(s, new SoftBitmapEntry(bitmap, i));
  }
}
