/*
 * Downloads a fixed number of pages in order, marking each one done in a page map and posting its
 * index to the handler as it finishes. The loop runs until no page is marked false or a fetch
 * returns "Error".
 */
package downloaders;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

public final class PageDownloadThread extends Thread
{

	private int pageCount;
	private VideoFileDownloader downloader; 
	private Handler handler; 
	private int currentPage = 0;
	private HashMap pageStatus;
	
	public PageDownloadThread(Context context, Handler handler, String issueUrl, int numberOfPages, String dir )
	{
		super();
		this.handler = handler;
		this.pageCount = numberOfPages;
		pageStatus = new HashMap();
		
		 for (int i=0; i<numberOfPages; i++)
		 {
			pageStatus.put(i, false);
	     }
		 
		downloader = new VideoFileDownloader(context , dir, issueUrl);
        
	}
	
	public final void run()
	{

		while (pageStatus.containsValue(false)) {
			
			if ((Boolean)pageStatus.get(currentPage)) continue;
			// check status of currentPage
			
			if (downloader.fetchPage(currentPage, "/mid/", false).equals("Error")) {
				// The first failure ends the thread; later pages stay false and are never
				// reported.
				break;
			}{
			
			   pageStatus.put(currentPage, true);
			   Message msg = handler.obtainMessage();
			   Bundle b = new Bundle();
			   b.putInt("page", currentPage);
			   msg.setData(b);
			   handler.sendMessage(msg);
			   // Wraps to page 0 after the last page: with 3 pages, currentPage goes 0, 1, 2, 0.
			   if (currentPage+1>pageCount-1)
				   currentPage = 0;
			   else
				   currentPage++;
				
			}
		}
	}
		  
}
