/*
 * Memory cache for ImageLoader that weighs each entry by its bitmap's bytes, so maxSize is a byte
 * budget.
 */
package downloaders;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache2 extends LruCache {

  final ImageLoader owner;

  BitmapLruCache2(ImageLoader owner, int maxSize) {
    super(maxSize);
    this.owner = owner;
  }

  protected final int sizeOf(Object key, Object value) {
    Bitmap bitmap = (Bitmap) value;
    // For example, a 100x50 RGB_565 bitmap counts 200 * 50 = 10000.
    return bitmap.getRowBytes() * bitmap.getHeight();
  }
}
