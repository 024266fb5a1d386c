/*
 * Loads the bitmaps from loadPageBitmap with 2 and 3 for one page off the UI thread and hands them
 * to that page's view, but only if the page is still current.
 */
package reader;

import android.graphics.Bitmap;
import android.os.AsyncTask;

final class PageBitmapTask extends AsyncTask<Object, Object, Object>{
	final ReadMagazine magazine;
	private Bitmap frontBitmap;
	private Bitmap backBitmap;
	private int page;
	
	public PageBitmapTask(ReadMagazine magazine, int page)
	{
		this.magazine = magazine;
		this.page = page;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		frontBitmap = ReadMagazine.loadPageBitmap(2, page);
		backBitmap = ReadMagazine.loadPageBitmap(3, page);
		return true;
	}

	@Override
	protected final void onPostExecute(Object result) 
	{
		super.onPostExecute((Boolean) result);
		try{
		if((Boolean) result && page == ReadMagazine.pager.getCurrentPosition())
		{
			// Finds the child showing this page, checking child 1 then child 0 and falling back to
			// child 2; any exception here is caught, so nothing is applied.
			int index = 2;
			
			if(ReadMagazine.pager.getPageOf(ReadMagazine.pager.getChildAt(1)).position == page)
			{
				index = 1;
			}
			else if(ReadMagazine.pager.getPageOf(ReadMagazine.pager.getChildAt(0)).position == page)
			{
				index = 0;
			}
			MagazineView view = (MagazineView) ReadMagazine.pager.getChildAt(index);
			view.setDetailBitmaps(frontBitmap, backBitmap);
		}
		}catch(Exception ex){}
	}
}
