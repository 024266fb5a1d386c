package downloaders;

import android.os.Bundle;
import android.os.Message;

/**
 * Downloads the head of the service queue, reports it when fetched, removes it, then starts the
 * next one.
 */
final class SingleDownloadThread extends Thread
{

	private VideoFileDownloader downloader; 
	final DownloadService service;
	private DownloadItem item;
	
	public SingleDownloadThread(DownloadService service, DownloadItem item )
	{
		super();
		this.service = service;
		this.item = item;
	}
	
	public final void run()
	 {
			// start working on the video in the queue 
			downloader = new VideoFileDownloader(service.getApplicationContext() , item.folderName, item.url);
	        // a failed fetch ("Error") gets no thumbnail and no message; it only leaves the queue
	        if (!"Error".equals(downloader.fetchVideo(item.url))) {
	        DownloadService.createVideoThumbnail(service, item.folderName, item.url);
	        
	        // let the handler know that the video has been downloaded 
	        Message message = service.videoHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("videodownloaded", item.videoName);
			message.setData(bundle);
			// dispatchMessage runs the handler on this worker thread, not the handler's own looper
			// thread.
			service.videoHandler.dispatchMessage(message);
	        }
			
			// Removes index 0, so this item must still be at the head of the queue.
			service.videoQueue.remove(0);
			
		   item = null;
		   downloader = null; 
		   
		   // Chains the next download only after the head was removed, so the same item is never
		   // fetched twice.
		   if ( service.videoQueue.size() > 0 )DownloadService.startVideoThread(service);
	 }

	
}
