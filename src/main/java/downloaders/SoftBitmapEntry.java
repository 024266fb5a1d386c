/*
 * Holds a bitmap through a SoftReference, which the collector may clear, together with its decode
 * sample size.
 */
package downloaders;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;

final class SoftBitmapEntry {

  public SoftReference bitmapRef;

  public int sampleSize;

  public SoftBitmapEntry(Bitmap bitmap, int sampleSize) {
    this.bitmapRef = new SoftReference(bitmap);
    this.sampleSize = sampleSize;
  }
}
