/*
 * Supplies the gallery pager with one ImageView per page, up to IssueGallery.pageCount. Each page
 * image is loaded from IssueGallery.galleryDir when its file exists, and a placeholder is shown
 * otherwise. A tap on any page finishes the gallery. destroyItem removes the same ImageView that
 * instantiateItem added, and isViewFromObject relies on the item being that view.
 */
package reader;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.magazine.app.R;
import downloaders.ThumbnailLoader;
import dialogs.DeviceUtils;

import java.io.File;

final class ImagePagerAdapter extends ItemPagerAdapter {
    private ThumbnailLoader imageLoader = new ThumbnailLoader(IssueGallery.context);
    private File currentFile;

    @Override
    public final void destroyItem(View view, Object o) {
        ((CustomViewPager)view).removeView((ImageView)o);
    }

    @Override
    public final int getCount() {
        return IssueGallery.pageCount;
    }

    @Override
    public final Object instantiateItem(View view, int position) {
        ImageView imageView = new ImageView(IssueGallery.context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                 WindowManager.LayoutParams.FILL_PARENT,
                 WindowManager.LayoutParams.FILL_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The field is overwritten on every call, so it only holds the most recently instantiated
        // page's file.
        currentFile = new File(IssueGallery.galleryDir + "/" + DeviceUtils.pageFileName(position));
        if(currentFile.exists()) {
            imageView.setImageBitmap(imageLoader.loadBitmap(currentFile, 1, true));
        } else {
            imageView.setImageResource(R.drawable.page_placeholder);
        }
        ((CustomViewPager)view).addView(imageView, 0);
        imageView.setOnClickListener(new FinishOnClickListener(this));
        return imageView;
    }

    @Override
    final public boolean isViewFromObject(View view, Object object) {
        return view == (ImageView)object;
    }
}
