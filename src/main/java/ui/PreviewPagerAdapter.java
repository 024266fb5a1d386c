package ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;

import com.app.res.Drawables;

import dialogs.DeviceUtils;

/**
 * An Android pager view adapter to support the Preview feature for magazines
 */
final class PreviewPagerAdapter extends PagerAdapter {

	/**
	 * The total number of pages of a magazine
	 */
	private int pageCount;
	
	/**
	 * The image file of the current page
	 */
	private File imageFile;
	
	/**
	 * A cosntructor for the PagerAdapter
	 * 
	 * @param numPages 	The number of pages of a magazine
	 */
	public PreviewPagerAdapter(final int numPages) {
		// Fixed at construction; getCount always returns this value.
		pageCount = numPages;
	}
	
	/**
	 * Destroys a pager item
	 */
	@Override
	public void destroyItem(final View container, final int position, final Object object) {
		((ViewPager)container).removeView((ImageView)object);
	}
	
	@Override
	public void finishUpdate(final View arg0) {
		
	}
	
	@Override
	public int getCount() {	
		return pageCount;
	}
	
	@Override
	public Parcelable saveState() {
		// No pager state is saved, so pages are rebuilt after restoration.
		return null;
	}
	
	@Override
	public void startUpdate(final View arg0) {		
	}
	
	@Override
	public void restoreState(final Parcelable state, final ClassLoader loader) {		
	}
	/**
	 * Instantiates a pager item
	 */
	@Override
	public Object instantiateItem(final View container, final int position) {
		final ImageView imageView = new ImageView(Preview.appContext);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Path: cacheDir/issueName/mid/ plus the page file name; a missing file shows the
		// placeholder.
		imageFile = new File(Preview.cacheDir + "/" + Preview.issueName + "/mid/" + DeviceUtils.pageFileName(position));
		if (imageFile.exists()) {
			imageView.setImageBitmap(Preview.downloader.loadBitmap(imageFile, 1, true));
		} else {
			imageView.setImageResource(Drawables.pagePlaceholder);
		}
		((ViewPager)container).addView(imageView, 0);		
		return imageView;
	}
	
	@Override
	public int getItemPosition(final Object object) {
		// POSITION_NONE makes every page rebuild on notifyDataSetChanged, so downloaded pages
		// replace placeholders.
		return POSITION_NONE;
	}
	
	@Override
	public boolean isViewFromObject(final View view, final Object object) {
		// The object returned by instantiateItem is the ImageView itself.
		return view == ((ImageView)object);
	}
}
