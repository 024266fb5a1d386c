/*
 * First stage of an ImageLoader load: tags the view with url, then looks the bitmap up in the
 * memory cache under the current sample size. A live cached bitmap is shown at once. On a miss or
 * a recycled bitmap, the view shows the placeholder and a FadeInBitmapTask is started to download
 * the image.
 */
package downloaders;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

final class ImageLoadTask extends AsyncTask {

  private ImageView imageView;

  private String url;

  private boolean tagView;

  private boolean keepAspect;

  private boolean fadeIn;

  protected final Object doInBackground(Object[] params) {
    return loadBitmap();
  }

  protected final void onPostExecute(Object result) {
    Bitmap bitmap = (Bitmap) result;
    try {
      if (bitmap != null && !bitmap.isRecycled()) {
        imageView.setImageBitmap(bitmap);
      } else {
        imageView.setImageResource(ImageLoader.placeholderResId);
        new FadeInBitmapTask(imageView, url, tagView, fadeIn).execute();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public ImageLoadTask(ImageView imageView, String url, boolean checkTag,
      boolean keepAspectRatio, boolean fadeIn) {
    this.imageView = imageView;
    this.url = url;
    this.tagView = checkTag;
    this.keepAspect = keepAspectRatio;
    this.fadeIn = fadeIn;
  }

  private Bitmap loadBitmap() {
    try {
      if (tagView) {
        // The tag is set before any download so later tasks can tell whether the view still wants
        // this url.
        imageView.setTag(url);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return ImageLoader.getMemoryBitmap(new CacheKey(url, ImageLoader.sampleSize));
  }
}
