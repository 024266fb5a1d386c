/*
 * First stage of a preview load: tags the view if asked, then looks the url up in the soft cache
 * for the current sample size. A live bitmap is shown directly. A miss, a cleared soft reference
 * or a recycled bitmap shows the placeholder and starts a BitmapLoadTask to download the image.
 */
package downloaders;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

final class PreviewLoadTask extends AsyncTask {

  private ImageView imageView;

  private String url;

  private boolean checkTag;

  protected final Object doInBackground(Object[] params) {
    return loadBitmap();
  }

  protected final void onPostExecute(Object result) {
    Bitmap bitmap = (Bitmap) result;
    try {
      if (bitmap != null) {
        if (!bitmap.isRecycled()) {
          imageView.setImageBitmap(bitmap);
        } else {
          imageView.setImageResource(PreviewImageLoader.placeholderResId);
          new BitmapLoadTask(imageView, url, checkTag).execute();
        }
      } else {
        imageView.setImageResource(PreviewImageLoader.placeholderResId);
        new BitmapLoadTask(imageView, url, checkTag).execute();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public PreviewLoadTask(ImageView imageView, String url, boolean checkTag) {
    this.imageView = imageView;
    this.url = url;
    this.checkTag = checkTag;
  }

  private Bitmap loadBitmap() {
    try {
      if (checkTag) {
        imageView.setTag(url);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Returns null when the url is absent, is cached at another sample size, or its soft reference
    // was cleared.
    return PreviewImageLoader.memoryCache.getBitmap(url, PreviewImageLoader.sampleSize);
  }
}
