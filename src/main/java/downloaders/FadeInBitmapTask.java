/*
 * Second stage of an ImageLoader load: downloads the bitmap off the UI thread, caches it, and
 * builds a two-layer TransitionDrawable from the view's current drawable to the new bitmap. On the
 * UI thread that drawable is set on the view and a 300 ms cross-fade is started. With checkTag,
 * the view's tag must still equal url both before download and before display.
 */
package downloaders;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

final class FadeInBitmapTask extends AsyncTask {

  private ImageView imageView;

  private String url;

  private boolean checkTag;

  private Bitmap bitmap;

  private boolean useFade;

  public FadeInBitmapTask(ImageView imageView, String url, boolean checkTag, boolean useFade) {
    this.imageView = imageView;
    this.url = url;
    this.checkTag = checkTag;
    this.useFade = useFade;
  }

  protected final Object doInBackground(Object[] params) {
    return loadAndFade();
  }

  protected final void onPostExecute(Object result) {
    TransitionDrawable transitiondrawable = (TransitionDrawable) result;
    if (transitiondrawable != null) {
      try {
        if (checkTag) {
          String tag = (String) imageView.getTag();
          if (tag.equals(url)) {
            imageView.setImageDrawable(transitiondrawable);
            transitiondrawable.startTransition(300);
          }
        } else {
          imageView.setImageDrawable(transitiondrawable);
          transitiondrawable.startTransition(300);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      if (checkTag) {
        try {
          String tag = (String) imageView.getTag();
          tag.equals(url);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  private TransitionDrawable loadAndFade() {
    TransitionDrawable result = null;
    try {
      String tag;
      if (checkTag) {
        tag = (String) imageView.getTag();
        // A mismatched tag means the view now wants another url, so nothing is downloaded.
        if (!tag.equals(url)) return result;
      }
      bitmap = ImageLoader.downloadBitmap(url);
      if (bitmap != null) {
        ImageLoader.putMemoryBitmap(new CacheKey(url, ImageLoader.sampleSize), bitmap);
        // If the view already shows a TransitionDrawable, no new one is built and null is
        // returned, though the bitmap is still cached.
        if (!(imageView.getDrawable() instanceof TransitionDrawable)) {
          Drawable da[] = new Drawable[2];
          // Layer 0 is the current drawable, usually the placeholder ImageLoadTask set just before
          // starting this task; layer 1 is the new bitmap.
          da[0] = imageView.getDrawable();
          da[1] = new BitmapDrawable(bitmap);
          result = new TransitionDrawable(da);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }
}
