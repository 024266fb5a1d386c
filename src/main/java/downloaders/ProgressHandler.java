/*
 * Turns a page update from IssueDownloadThread into a message for the UI's handler. The message
 * carries the title of the head of the queue as the issue downloading, the titles of the other
 * queued issues and the page number. Nothing is sent when the queue is empty or no UI handler is
 * set.
 */
package downloaders;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class ProgressHandler extends Handler
{
	final DownloadService service;
	
	ProgressHandler(final DownloadService service) {
		super();
		this.service = service;
	}

	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
		String issuetitle = "";
		try {
			issuetitle = ((IssueQueueEntry)service.issueQueue.get(0)).issue.title;
		}
		catch (IndexOutOfBoundsException ex) {
			return;
		}		
		if (service.progressHandler != null) {
			final Message ms = service.progressHandler.obtainMessage();
			final ArrayList titles = new ArrayList();
			for (IssueQueueEntry entry : (ArrayList<IssueQueueEntry>)service.issueQueue) {
				// Titles are compared as text, so other queued entries that share the head's title
				// are left out of the list.
				if (!entry.issue.title.equals(issuetitle)) {
					titles.add(entry.issue.title);
				}
			}
			// A message without a page entry yields 0.
			int page = msg.getData().getInt("page");
			final Bundle data = new Bundle();
			data.putString("dowloadingtitle", issuetitle);
			data.putStringArrayList("queuedissues", titles);
			data.putInt("page", page);
			ms.setData(data);
			service.progressHandler.sendMessage(ms);
		}
	}
}
