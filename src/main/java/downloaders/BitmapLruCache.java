/*
 * LRU cache of bitmaps whose capacity is counted in bytes, with each entry weighing row bytes
 * times height.
 */
package downloaders;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache
{
	BitmapLruCache(final int n) {
		super(n);
	}
	
	@Override
	protected final int sizeOf(final Object imagePath, final Object bitmap) {
		return ((Bitmap)bitmap).getRowBytes() * ((Bitmap)bitmap).getHeight();
	}
}
