package reader;

import android.view.View;

/**
 * Pager adapter that builds one MagazineView per page and recycles it when it leaves.
 */
final class MagazinePagerAdapter extends ItemPagerAdapter
{
	MagazineView currentView = null;
	
	@Override 
	public final void destroyItem(View arg0, Object arg1) 
	{
		currentView = (MagazineView) arg1;
		// Bitmaps are released before the view is detached from the pager.
		currentView.recycle();
		currentView = null;
		((CustomViewPager) arg0).removeView((MagazineView) arg1);
	}

	@Override 
	public final int getCount() 
	{
		return ReadMagazine.pageCount;
	}

	@Override 
	public final Object instantiateItem(View arg0, int arg1) 
	{
		if(arg1 == 0 || arg1 == ReadMagazine.pageCount)
		{
			
		}
		// The application context keeps the page view from holding the activity.
		MagazineView scrollView = new MagazineView(ReadMagazine.context.getApplicationContext(), arg1, ReadMagazine.pageWidth, ReadMagazine.pageHeight, ReadMagazine.pageList);
		
		// Only the base bitmaps load here; detail bitmaps come later from PageBitmapTask.
		scrollView.setPageBitmaps(ReadMagazine.loadPageBitmap(0, arg1), ReadMagazine.loadPageBitmap(1, arg1));
		
		((CustomViewPager) arg0).addView(scrollView, 0);
		return scrollView;
	}

	@Override 
	public final boolean isViewFromObject(View arg0, Object arg1)
	{
		// Each pager item object is its own view.
		return arg0 == ((MagazineView) arg1);
	}
}
