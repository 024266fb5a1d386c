/*
 * Runs on the looper of the thread that created it. On any message it clears the cancelled flag
 * and starts a download thread for the head of the issue queue, if there is one, and then signals
 * the service's completionHandler when that handler is set.
 */
package downloaders;

import android.os.Handler;
import android.os.Message;

final class QueueHandler extends Handler
{
	final DownloadService service;
	
	QueueHandler(final DownloadService service) {
		super();
		this.service = service;
	}

	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		if (service.issueQueue.size() > 0) {
			// Clearing the flag first lets the new thread's page loop run. Without it, the new
			// thread would stop at once.
			service.cancelled = false;
			service.issueThread = new IssueDownloadThread(this.service, (IssueQueueEntry)service.issueQueue.get(0), new QueueHandler(this.service), new ProgressHandler(this.service));
			service.issueThread.setPriority(Thread.NORM_PRIORITY - 1);
			service.issueThread.start();
		}
		if (service.completionHandler != null) {
			service.completionHandler.sendEmptyMessage(0);
		}
	}
}
