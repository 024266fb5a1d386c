/*
 * Applies download progress for the open issue: each message naming this issue's title updates the
 * progress bar. It refreshes the view of the downloaded page if that page is near the current
 * pager position, then notifies the pager adapter.
 */
package reader;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

final class ProgressHandler extends Handler
{
	final ReadMagazine magazine;
	ProgressHandler(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}

    @Override 
    public final void handleMessage(Message msg) 
    {
		try
		{
	        Bundle data = msg.getData();
	
	        if(data.getString("dowloadingtitle").equals(ReadMagazine.issueInfo.title))
	        {
	        	int pageNumber = msg.getData().getInt("page");
	        	
	        	// Percent of issueInfo.pageCount: 40 pages and page 10 give 25.
	        	int progress = (int) (100.0 / ReadMagazine.issueInfo.pageCount * pageNumber);
			    magazine.progressBar.setIndeterminate(false);
				magazine.progressBar.setProgress(progress);
				// The bar hides once the last page index, pageCount - 1, arrives.
				if((pageNumber) == (ReadMagazine.pageCount -1)){
            		magazine.progressBar.setVisibility(View.GONE);
            		
            	}
            	if(ReadMagazine.doubleSpread)
            	{
	            	// In double-spread mode the page becomes a spread index: even p gives p/2 and
	            	// odd p gives p/2+1, so 4 gives 2 and 5 gives 3.
	            	if((pageNumber) % 2 == 0) 
					{
						pageNumber = (Math.abs(pageNumber/2));
					} 
					else 
					{
						pageNumber = (Math.abs(pageNumber/2) + 1);
					}
            	}
            	// Only current positions from pageNumber-1 to pageNumber+1 refresh, choosing child
            	// 0, 1 or 2 respectively.
            	if(ReadMagazine.pager.getCurrentPosition() >= (pageNumber -1) && ReadMagazine.pager.getCurrentPosition() <= (pageNumber + 1)){
            		MagazineView view = null;
					if(ReadMagazine.pager.getCurrentPosition() == pageNumber -1){
						view = (MagazineView) ReadMagazine.pager.getChildAt(0);
					}else if(ReadMagazine.pager.getCurrentPosition() == pageNumber ){
						view = (MagazineView) ReadMagazine.pager.getChildAt(1);
					}else if(ReadMagazine.pager.getCurrentPosition() == pageNumber +1){
						view = (MagazineView) ReadMagazine.pager.getChildAt(2);
					}
					if(view != null){
						view.setPageBitmaps(ReadMagazine.loadPageBitmap(0, pageNumber), ReadMagazine.loadPageBitmap(1, pageNumber));
						view.invalidate();
						
						new PageBitmapTask(magazine, pageNumber).execute();
					}
            	}
            	magazine.pageAdapter.notifyDataSetChanged();
				if(ReadMagazine.links == null || ReadMagazine.links.size() == 0)
					magazine.reloadPages();
					
	        }
      }catch(Exception ex)
      {
      	
      }
    }
}
