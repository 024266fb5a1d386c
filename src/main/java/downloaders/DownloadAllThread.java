/*
 * Worker thread that downloads a list of DownloadItem videos one after another and makes a
 * thumbnail for each.
 */
package downloaders;

import java.util.ArrayList;
import java.util.Iterator;

final class DownloadAllThread extends Thread
{

	final DownloadService service;
	private ArrayList items;
	
	public DownloadAllThread(DownloadService service, ArrayList al )
	{
		super();
		this.service = service;
		items = al;
	}
	
	public final void run()
	{
		super.run();
		
		VideoFileDownloader downloader; 
		
		DownloadItem item; 
		// Items run strictly in list order on this thread; each fetch blocks until done before its
		// thumbnail is made.
		for ( Iterator i = items.iterator(); i.hasNext(); ) {
			
			item = (DownloadItem)i.next();
			
        	 downloader = new VideoFileDownloader(service.getApplicationContext() , item.folderName, item.url);
             downloader.fetchVideo(item.url);

        	DownloadService.createVideoThumbnail(service, item.folderName, item.url);
        	
        }

	}

}
