package downloaders;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import customobjects.IssueObject;

import dialogs.DeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Bound service holding the issue download queue and the video download queue, each worked by one
 * thread at a time.
 */
public class DownloadService extends Service
{
	public boolean started = false;
    Notification progressNotification;
    Notification completedNotification;
    NotificationManager notificationManager;
    ArrayList issueQueue = new ArrayList();
    IssueDownloadThread issueThread;
    VideoFileDownloader pageLoader;
    public boolean cancelled;
    Handler progressHandler;
    Handler completionHandler;
    SingleDownloadThread videoThread;
    ArrayList videoQueue = new ArrayList();
    Handler videoHandler;    


    @Override
    public void onCreate() 
    {       
    	super.onCreate();
    	notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    	// Removes any progress notifications left over from an earlier run of the service.
    	notificationManager.cancelAll();
    }

    @Override
    public void onDestroy() 
    {
        super.onDestroy();
    }
    
    public DownloadService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("LocalService", "Received start id " + startId + ": " + intent);
        // Asks the system to restart the service if it is killed.
        return START_STICKY;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    // This is the object that receives interactions from clients.
    private final IBinder binder = new DownloadBinder(this);
    
    public final int getQueueSize()
    {
    	if(issueQueue != null)
    		return issueQueue.size();
    	else
    		return 0;
    }
    
    /**
     * A non-null handler counts as an attached UI, which suppresses the download notifications, so
     * the current ones are cleared here.
     */
    public final void setHandler(Handler handler)
    {
    	progressHandler = handler;
    	notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    	notificationManager.cancelAll();
    }
    
    public final boolean isQueued(String issuekey)
    {
    	boolean isqueued = false;
    	// Compares by guid; the queue holds only IssueQueueEntry objects.
    	for(IssueQueueEntry entry : (ArrayList<IssueQueueEntry>)issueQueue)
    	{
    		if(entry.issue.guid.equals(issuekey))
    		{
    			isqueued = true;
    			break;
    		}
    	}
    	return isqueued;
    }
    
    public final void queueIssue(IssueObject issue)
 {  
 	IssueQueueEntry entry = new IssueQueueEntry(this, issue);
 	// Each call creates a new entry and the entry type does not override equals, so this check
 	// never finds a duplicate; isQueued is the id-based test.
 	if(!issueQueue.contains(entry))
 	{
 		issueQueue.add(entry);	
 		//if a download thread is running, restart it with this issue first
 		if(issueThread != null && issueThread.isAlive())
 		{
 			//move this issue to the top of the queue; the running thread hands on to it
 			// The new entry is the last element and is moved to the front so the restarted thread
 			// downloads it first.
 			int index = issueQueue.size() - 1;			
 			// Setting cancelled makes the running thread stop at its next page check; its issue
 			// stays queued and the queue handler starts the head, this issue, in its place.
 			cancelled = true;
 			IssueQueueEntry item = (IssueQueueEntry)issueQueue.get(index);
 			issueQueue.remove(index);
 			issueQueue.add(0, item);
 		}
 		// Has no effect while the thread above is running, since it starts a thread only when
 		// none is alive.
 		startNextDownload();
 	}	
 }
    
    final void startNextDownload()
    {
    	// Starts a thread only when none is alive, none is handed on to (cancelled) and the queue
    	// is not empty; the head of the queue is always the issue being downloaded.
    	if((issueThread == null || !issueThread.isAlive()) && !cancelled && issueQueue.size() > 0)
	 	{       	    
	    	issueThread = new IssueDownloadThread(this, (IssueQueueEntry)issueQueue.get(0), new QueueHandler(this), new ProgressHandler(this));
	    	issueThread.setPriority(Thread.NORM_PRIORITY - 1);
	    	issueThread.start();
	 	}
    }
    
    public final void queueVideoDownload(String url, String folder, String filename, Handler handler)
    {
    	videoHandler = handler;
    	videoQueue.add(new DownloadItem(this, url, folder, filename));
    	// A thread already running is left alone, and the new item waits in the queue behind it.
    	if(videoThread == null || !videoThread.isAlive())
 	 	{   	    	    	
    		videoThread = new SingleDownloadThread(this, (DownloadItem)videoQueue.get(0));
    		videoThread.setPriority(Thread.NORM_PRIORITY - 1);
    		videoThread.start();
 	 	}
    }
    
    final boolean isUiAttached()
    {
    	if(progressHandler != null)
    		return true;
    	else
    		return false;
    }
    
    public final Handler getHandler()
    {
    	return progressHandler;
    }
    
    // saves a JPEG thumbnail next to a downloaded video
    static void createVideoThumbnail(DownloadService service, String folder, String videourl)
    {
    	// The path must match where the video downloader stored the file: cache dir / folder /
    	// video / file name.
    	String path = service.getExternalCacheDir() + "/" + folder + "/video/" + DeviceUtils.getFileName(videourl);
    	Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    	if(thumbnail != null)
    	{
    		// The thumbnail is stored as the video path plus ".jpg"; nothing is written when no
    		// frame could be extracted.
    		File file = new File(path + ".jpg");
    		try (FileOutputStream out = new FileOutputStream(file))
    		{
    			thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, out);
    		}
    		catch (IOException e)
    		{
    			e.printStackTrace();
    		}
    	}
    }
    
    // starts a download thread for the first queued video
    static void startVideoThread(DownloadService service)
    {
    	// Requires a non-empty videoQueue; always takes the first item.
    	service.videoThread = new SingleDownloadThread(service, (DownloadItem)service.videoQueue.get(0));
    	service.videoThread.setPriority(Thread.NORM_PRIORITY - 1);
    	service.videoThread.start();
    }

}
