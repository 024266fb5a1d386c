package downloaders;

import com.magazine.app.R;

import customobjects.IssueObject;

import app.analytics.ProgressDialogHelper;

import purchase.CacheLoader;

final class IssueSaveThread extends Thread
{
	final DownloadService service;
	private IssueObject issue;

	public IssueSaveThread(final DownloadService service, final IssueObject issue) {
		super();
		this.service = service;
		this.issue = issue;
	}

	public final void run() {
		super.run();
		// Runs the cache load for the issue on this thread, then dispatches and stops the helper.
		ProgressDialogHelper helper = ProgressDialogHelper.getInstance(service.getApplicationContext(), service.getString(R.string.app_name), service.getString(R.string.app_code));
		new CacheLoader(helper).load(this.service.getApplicationContext(), issue);
		helper.dispatch();
		helper.stop();
	}
}
