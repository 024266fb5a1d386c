/*
 * Downloads one queued issue page by page on a background thread, using the service's pageLoader
 * and up to ten attempts per page. It reports each page to ProgressHandler. When no UI handler is
 * attached, it also keeps an ongoing notification with id 0 up to date. A parallel IssueSaveThread
 * is started and never joined. On success it may start video downloads for the issue's stored
 * links, then posts a completion notification with id 1, removes the head of the service's issue
 * queue and messages QueueHandler, which starts the next issue. The flag service.cancelled, which
 * the service sets and a failing page also sets, ends the loop early and leaves the issue queued.
 */
package downloaders;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import com.magazine.app.R;
import com.notification.compat.NotificationCompatBuilder;

import customobjects.IssueObject;

import data.IssueLinkStore;

import dialogs.DeviceUtils;

import java.util.ArrayList;

import reader.ReadMagazine;

final class IssueDownloadThread extends Thread {
	final DownloadService service;
	private QueueHandler completionHandler;
	private ProgressHandler progressHandler;
	private int progress;
	private IssueObject issue;

	/**
	 * Only the entry's issue is kept. Both handlers run their messages on the looper of the thread
	 * that created them, not on this thread.
	 */
	public IssueDownloadThread(final DownloadService service, final IssueQueueEntry entry, final QueueHandler completionHandler, final ProgressHandler progressHandler) {
		super();
		this.service = service;
		this.completionHandler = completionHandler;
		this.progressHandler = progressHandler;
		this.issue = entry.issue;
	}

	public final void run() {
		// This empty message has no page entry, so ProgressHandler reports page 0 when the
		// download starts.
		this.progressHandler.sendEmptyMessage(0);
		// The loader is stored on the service so that the service can reach the loader of the
		// issue in progress.
		service.pageLoader = new VideoFileDownloader(this.service, this.issue.title, this.issue.coverUrl);
		// The UI check happens once here: a progress notification is built only when no UI handler
		// is attached at start.
		final boolean uiAttached = this.service.isUiAttached();
		try {
			if (!uiAttached) {
				Intent intent = new Intent(this.service, ReadMagazine.class);
				intent.putExtra("magazine", this.issue.title);
				intent.putExtra("issueobject", this.issue);
				intent.putExtra("magcoverurl", this.issue.coverUrl);
				// Request code 0 together with FLAG_CANCEL_CURRENT replaces any earlier pending
				// intent under that code, so tapping the notification opens this issue.
				PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				NotificationManager notificationmanager = (NotificationManager)service.getSystemService(Context.NOTIFICATION_SERVICE);
				String title = service.getString(R.string.app_name) + " | " + this.issue.title;
				NotificationCompatBuilder notficationbuilder = new NotificationCompatBuilder(service);
				boolean posttargetapi= DeviceUtils.isPostTargetApi();
				// Newer platforms build the notification through the builder; older ones use the
				// Notification constructor below.
				if (posttargetapi) {
					notficationbuilder.setContentIntent(contentIntent).setIcon(android.R.drawable.stat_sys_download_done).setTicker(title).setOngoing(true).setAutoCancel(true).setOnlyAlertOnce(true);
				}
				new ImageLoader(this.service, 4, false);
				Bitmap issuecover = ImageLoader.getBitmap(this.issue.coverUrl); 
				RemoteViews contentView = new RemoteViews(service.getPackageName(), R.layout.download_notification);
				contentView.setTextViewText(R.id.title_text, title);
				contentView.setProgressBar(R.id.progress_bar, 100, 0, false);
				contentView.setTextViewText(R.id.progress_text, 0 + "%");
				// Without a loaded cover, the layout keeps its default image.
				if(issuecover != null)contentView.setImageViewBitmap(R.id.cover_image, issuecover);
				if (!posttargetapi) {
					service.progressNotification = new Notification(android.R.drawable.stat_sys_download, title, System.currentTimeMillis());
					service.progressNotification.flags |= Notification.FLAG_ONGOING_EVENT;
					service.progressNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
					service.progressNotification.contentView = contentView;
					service.progressNotification.contentIntent = contentIntent;
				}
				else 
				{
					notficationbuilder.setContent(contentView);
					service.progressNotification = notficationbuilder.buildNotification();
				}
				// Id 0 is the progress notification; every later cancel(0) removes it.
				notificationmanager.notify(0, service.progressNotification);
			}
		}
		catch (Exception e) 
		{
			// Notification failures are only logged, so the download goes on without a
			// notification.
			e.printStackTrace();
		}
		// Saving the issue runs alongside the page downloads, and its completion is not awaited.
		IssueSaveThread issuesaver = new IssueSaveThread(this.service, this.issue);
		issuesaver.start();
		int i = 0;
		while (true) {
			try 
			{
				// Cancellation is checked once per page, so it takes effect after the current page
				// finishes.
				if (i >= this.issue.pageCount || this.service.cancelled) 
				{
					break;
				}
				int tries = 0;
				// Failures are signalled by the string "Error". tries counts failures, and the
				// tries<10 test runs first, so at most ten fetches are made per page.
				while (tries<10 && this.service.pageLoader.fetchPage(i, "/high/", true).equals("Error")) {
					++tries;
				}
				// every attempt failed
				if (tries == 10) {
					// This reuses the cancel path: the issue stays queued, and QueueHandler later
					// starts the head of the queue, which can be this issue again.
					this.service.cancelled = true;
					break;
				}
				// The percentage comes from the index of the page just fetched. With 40 pages,
				// page 10 gives 2.5*10=25, and the last page, 39, gives 97 after truncation.
				this.progress = (int)(100.0f / this.issue.pageCount * i);
				if (service.progressNotification != null) {
					final boolean uiAttached2 = this.service.isUiAttached();
					if (uiAttached2) {
						// A UI that attaches after the start removes the notification again on
						// every page, while progressNotification stays set.
						service.notificationManager.cancel(0);
					}
					else {
						try {
							if (service.progressNotification != null) {
								service.progressNotification.contentView.setProgressBar(R.id.progress_bar, 100, progress, false);
								service.progressNotification.contentView.setTextViewText(R.id.progress_text, progress + "%");
								service.notificationManager.notify(0, service.progressNotification);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}	
				else {
					// This path runs only when no notification was built at start, for example
					// when a UI was attached then and has since detached; the notification is
					// built with the current progress.
					final boolean uiAttached3 = this.service.isUiAttached();
					try {
						if (!uiAttached3) {
							Intent intent2 = new Intent(this.service, ReadMagazine.class);
							intent2.putExtra("magazine", this.issue.title);
							intent2.putExtra("issueobject", this.issue);
							intent2.putExtra("magcoverurl", this.issue.coverUrl);
							PendingIntent contentIntent = PendingIntent.getActivity(this.service, 0, intent2, PendingIntent.FLAG_CANCEL_CURRENT);
							NotificationManager notificationmanager = (NotificationManager)this.service.getSystemService(Context.NOTIFICATION_SERVICE);
							String title2 = this.service.getString(R.string.app_name) + " | " + this.issue.title;
							final NotificationCompatBuilder notficationbuilder = new NotificationCompatBuilder(this.service);
							final boolean posttargetapi2 = DeviceUtils.isPostTargetApi();
							if (posttargetapi2) {
								notficationbuilder.setContentIntent(contentIntent).setIcon(android.R.drawable.stat_sys_download_done).setTicker(title2).setOngoing(true).setAutoCancel(true).setOnlyAlertOnce(true);
							}
							new ImageLoader(this.service, 4, false);
							Bitmap issuecover = ImageLoader.getBitmap(this.issue.coverUrl); 
							RemoteViews contentView = new RemoteViews(this.service.getPackageName(), R.layout.download_notification);
							contentView.setTextViewText(R.id.title_text, title2);
							contentView.setProgressBar(R.id.progress_bar, 100, this.progress, false);
							contentView.setTextViewText(R.id.progress_text, this.progress + "%");
							if(issuecover != null)contentView.setImageViewBitmap(R.id.cover_image, issuecover);
							if (!posttargetapi2) {
								this.service.progressNotification = new Notification(17301633, title2, System.currentTimeMillis());
								this.service.progressNotification.flags |= Notification.FLAG_ONGOING_EVENT;
								this.service.progressNotification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
								this.service.progressNotification.contentView = contentView;
								this.service.progressNotification.contentIntent = contentIntent;
							}
							else {
								notficationbuilder.setContent(contentView);
								this.service.progressNotification = notficationbuilder.buildNotification();
							}
							notificationmanager.notify(0, this.service.progressNotification);
						}
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				}
				// Each page index goes to ProgressHandler, which forwards it to the UI handler
				// together with the queue titles.
				Message msg = this.progressHandler.obtainMessage();
				Bundle data = new Bundle();
				data.putInt("page", i);
				msg.setData(data);
				this.progressHandler.sendMessage(msg);
			}
			catch (Exception e5) 
			{
				// A page that throws is logged and skipped, not retried; the loop moves on to the
				// next index.
				e5.printStackTrace();
			}
			++i;
		}
		// Cleared before any next thread can start, so the next thread's loader stays its own.
		this.service.pageLoader = null;
		if (!this.service.cancelled) {
			final SharedPreferences editor = PreferenceManager.getDefaultSharedPreferences(this.service.getApplicationContext());
			// Video downloads happen only when the downloadvideos preference is set; it defaults
			// to false.
			final boolean downloadvideos = editor.getBoolean("downloadvideos", false);
			if (downloadvideos) {
				final ArrayList downloads = new ArrayList();
				final IssueLinkStore issuelinkstore = new IssueLinkStore(service.getApplicationContext());
				issuelinkstore.open();
				final Cursor linkcursor = issuelinkstore.queryLinks(this.issue.guid); 
				int lcount = linkcursor.getCount();
				if (lcount > 0) 
				{
					for (int j = 0; j < lcount; ++j) 
					{
						linkcursor.moveToPosition(j);
						final int linktype = linkcursor.getInt(linkcursor.getColumnIndex("linktype"));
						// Link rows of type 2 carry a video URL. Each one is queued into the
						// issue-title folder with an empty file name.
						if (linktype == 2) 
						{
							String videourl = linkcursor.getString(linkcursor.getColumnIndex("videourl")); 							
							DownloadItem dlitem = new DownloadItem(this.service, videourl, this.issue.title, "");
							downloads.add(dlitem);		
						}
					}
					// The batch thread starts whenever the issue has any link rows, even if none
					// of them is a video.
					DownloadAllThread dlall = new DownloadAllThread(service,downloads);
					dlall.start();					
				}				
				linkcursor.close();
				issuelinkstore.close();
				
				
			}
			// The progress notification is dropped before the completion one is posted.
			this.service.notificationManager.cancel(0);
			final boolean uiAttached4 = this.service.isUiAttached();
			if (!uiAttached4) {
				final Intent intent3 = new Intent(this.service, ReadMagazine.class);
				intent3.putExtra("magazine", this.issue.title);
				intent3.putExtra("issueobject", this.issue);
				intent3.putExtra("magcoverurl", this.issue.coverUrl);
				// Request code 1 keeps this pending intent separate from the progress
				// notification's code 0.
				PendingIntent contentIntent2 = PendingIntent.getActivity(this.service, 1, intent3, PendingIntent.FLAG_CANCEL_CURRENT);
				NotificationManager notificationmanager2 = (NotificationManager)this.service.getSystemService(Context.NOTIFICATION_SERVICE);
				final NotificationCompatBuilder notificationbuilder2 = new NotificationCompatBuilder(this.service);
				String title3 = this.service.getString(R.string.app_name) + " | " + this.issue.title;
				notificationbuilder2.setContentIntent(contentIntent2).setIcon(android.R.drawable.stat_sys_download_done).setTicker(title3).setAutoCancel(true).setOnlyAlertOnce(true).setContentTitle(title3).setContentText("Issue downloaded");
				new ImageLoader(this.service, 2, false);
				Bitmap bitmap = ImageLoader.getBitmap(this.issue.coverUrl); 
				if(bitmap != null){notificationbuilder2.setLargeIcon(bitmap);}				
				this.service.completedNotification = notificationbuilder2.build();
				// Id 1 differs from the progress id 0, so this notification survives the cancel(0)
				// calls.
				notificationmanager2.notify(1, this.service.completedNotification);
			}
			try 
			{
				// The head of the queue is removed as the finished issue; the exception from an
				// empty queue is ignored.
				this.service.issueQueue.remove(0);
			}
			catch (Exception ex) {}			
			// QueueHandler starts the next queued issue, if any, and notifies the service's
			// completion handler.
			this.completionHandler.sendEmptyMessage(0);
		}
		else {
			// A cancelled issue stays queued; the completion handler clears the flag and starts
			// the head of the queue: an issue queued meanwhile, else this one again.
			if (this.service.issueQueue.size() > 0) {
				this.completionHandler.sendEmptyMessage(0);
			}
			// On a cancelled run the progress notification is always removed, whether or not a
			// restart was requested.
			this.service.notificationManager.cancel(0);
		}
	}
}
