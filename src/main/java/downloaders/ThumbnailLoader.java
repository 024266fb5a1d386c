/*
 * Decodes image files into bitmaps. Each file is read fully into memory, its first two bytes are
 * overwritten with fixed values, and the result is decoded with memory-saving options. Decoded
 * bitmaps can be kept in an LRU cache keyed by file path, with its byte budget set from the
 * device's memory class.
 */
package downloaders;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ThumbnailLoader
{
	private BitmapFactory.Options decodeOptions;
	private LruCache cache;

	public ThumbnailLoader(final Context context)
	{
		decodeOptions = new BitmapFactory.Options();
		// RGB_565 takes 2 bytes per pixel instead of 4, which halves each bitmap's weight in the
		// cache.
		decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		decodeOptions.inDither = false;
		
	    final int memClass = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
	    // One eighth of the memory class, in bytes: a 64 MB class gives 1048576*64/8 = 8388608
	    // bytes.
	    final int cacheSize = 1048576 * memClass / 8;
	    this.cache = new BitmapLruCache(cacheSize);
	}

	public final Bitmap loadBitmap(final File src, final int sampleSize, final boolean addToCache) {
		Bitmap bitmap = null;
		// The cache is consulted only when addToCache is set; otherwise the file is read and
		// decoded every time.
		if (addToCache && (bitmap = this.getCachedBitmap(src.toString())) != null) {
			return bitmap;
		}
		// A missing or empty file returns null without any read.
		if (src.exists() && src.length() != 0L) {
			BufferedOutputStream bos = null;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(src);
				final ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bos = new BufferedOutputStream(baos, 1024);
				copyStream(fis, bos, new byte[4096]);
				bos.flush();
				bos.close();
				final byte[] imgDataSafe = baos.toByteArray();
				if (imgDataSafe.length <= 0) {
					return null;
				}
				// restore the JPEG start-of-image marker
				imgDataSafe[0] = -1;
				imgDataSafe[1] = -40;
				// The options are shared across calls, so each call sets its own sample size; a
				// value of 4 decodes at a quarter of the width and height.
				this.decodeOptions.inSampleSize = sampleSize;
				if (addToCache) {
					bitmap = BitmapFactory.decodeByteArray(imgDataSafe, 0, imgDataSafe.length, this.decodeOptions);
					final String path = src.toString();
					// Does not replace an entry that was cached meanwhile, nor cache a failed decode.
					if (bitmap != null && this.getCachedBitmap(path) == null) {
						this.cache.put(path, bitmap);
					}
					return bitmap;
				}
				bitmap = BitmapFactory.decodeByteArray(imgDataSafe, 0, imgDataSafe.length, this.decodeOptions);
			}
			catch (IOException e) {
				bitmap = null;
			}
			catch (OutOfMemoryError oome) {
				// Running out of memory during the read or decode yields null instead of an error.
				bitmap = null;
			}
			finally {
				try {
					fis.close();
					bos.close();
				}
				catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	/**
	 * Copies until end of stream and returns the number of bytes copied.
	 */
	private static long copyStream(final InputStream from, final OutputStream to, final byte[] buf) throws IOException {
		long total = 0L;
		while (true) {
			final int r = from.read(buf);
			if (r == -1) {
				break;
			}
			to.write(buf, 0, r);
			total += r;
		}
		return total;
	}

	private Bitmap getCachedBitmap(final String imgPath) {
		return (Bitmap)this.cache.get(imgPath);
	}
}
