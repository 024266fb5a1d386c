/*
 * Supplies the pager's page views: each position gets a new MagazineView sized by the static page
 * dimensions and given its two base bitmaps, and destroyed views are recycled before removal.
 */
package reader;

import android.view.View;

final class MagazinePagerAdapter extends ItemPagerAdapter
{
	MagazineView currentView = null;
	
	@Override 
	public final void destroyItem(View container, Object object) 
	{
		currentView = (MagazineView) object;
		currentView.recycle();
		currentView = null;
		((CustomViewPager) container).removeView((MagazineView) object);
	}

	@Override 
	public final int getCount() 
	{
		// Read live on each call, so a changed page count shows after notifyDataSetChanged.
		return ReadMagazine.pageCount;
	}

	@Override 
	public final Object instantiateItem(View container, int position) 
	{
		MagazineView scrollView = new MagazineView(ReadMagazine.context.getApplicationContext(), position, ReadMagazine.pageWidth, ReadMagazine.pageHeight, ReadMagazine.links);
		
		scrollView.setPageBitmaps(ReadMagazine.loadPageBitmap(0, position), ReadMagazine.loadPageBitmap(1, position));
		
		((CustomViewPager) container).addView(scrollView, 0);
		return scrollView;
	}

	@Override 
	public final boolean isViewFromObject(View view, Object object)
	{
		return view == ((MagazineView) object);
	}
}
