package ui;

import android.os.AsyncTask;

import com.app.res.Strings;

import app.analytics.ProgressDialogHelper;
import purchase.CacheLoader;

final class LoadIssuesTask extends AsyncTask {
    final FreeIssue issue;

    LoadIssuesTask(FreeIssue freeissue) {
        this(freeissue, (byte) 0);
    }

    private LoadIssuesTask(FreeIssue freeissue, byte byte0) {
        super();
        issue = freeissue;
    }

    /**
     * The loaded list is stored on the screen here, off the main thread. A null result means
     * loading failed.
     */
    protected final Object doInBackground(Object params[]) {
        ProgressDialogHelper progressdialoghelper = ProgressDialogHelper.getInstance(issue.context, issue.getString(Strings.progressTitle), issue.getString(Strings.progressMessage));
        CacheLoader cacheloader = new CacheLoader(progressdialoghelper);
        issue.issues = cacheloader.loadIssues(issue.getApplicationContext(), false);
        progressdialoghelper.dispatch();
        progressdialoghelper.stop();
        if (issue.issues == null)
            return Boolean.valueOf(false);
        else
            return Boolean.valueOf(true);
    }

    protected final void onPostExecute(Object result) {
        // On failure no adapter is set, so the list keeps what it showed before.
        if(((Boolean)result).booleanValue())
            issue.listView.setAdapter(new IssueAdapter(issue, issue.context, issue.issues));
    }
}
