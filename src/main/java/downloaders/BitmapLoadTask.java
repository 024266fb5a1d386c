/*
 * Background stage of a preview load: downloads the bitmap through PreviewImageLoader, stores it
 * in the soft cache under the current sample size, and sets it on the view on the UI thread. With
 * checkTag, the view's tag must equal url both before downloading and before display, so a view
 * re-tagged for another url keeps its newer image.
 */
package downloaders;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

final class BitmapLoadTask extends AsyncTask {

  private ImageView imageView;

  private String url;

  private boolean checkTag;

  private Bitmap bitmap;

  public BitmapLoadTask(ImageView imageView, String url, boolean checkTag) {
    this.imageView = imageView;
    this.url = url;
    this.checkTag = checkTag;
  }

  protected final Object doInBackground(Object[] params) {
    return loadBitmap();
  }

  @Override
  protected final void onPostExecute(Object result) {
    Bitmap bitmap = (Bitmap) result;
    if (bitmap != null) {
      try {
        if (checkTag) {
          String tag = (String) imageView.getTag();
          if (tag.equals(url)) {
            imageView.setImageBitmap(bitmap);
          }
        } else {
          imageView.setImageBitmap(bitmap);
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

  private Bitmap loadBitmap() {
    try {
      String tag;
      if (checkTag) {
        tag = (String) imageView.getTag();
        // A tag that no longer matches skips the download; a null tag throws, and the catch turns
        // that into a null result.
        if (!tag.equals(url)) return null;
      }
      bitmap = PreviewImageLoader.downloadBitmap(url);
      if (bitmap != null) {
        PreviewImageLoader.memoryCache.putBitmap(url, bitmap, PreviewImageLoader.sampleSize);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return bitmap;
  }

}
