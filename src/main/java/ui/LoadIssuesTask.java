/*
 * Loads the issue list through a CacheLoader on a background thread into freeIssue.issues, then
 * installs an IssueAdapter over that list on the UI thread.
 */
package ui;

import android.os.AsyncTask;

import com.app.res.Strings;

import app.analytics.ProgressDialogHelper;
import purchase.CacheLoader;

final class LoadIssuesTask extends AsyncTask {
    final FreeIssue freeIssue;

    LoadIssuesTask(FreeIssue freeIssue) {
        this.freeIssue = freeIssue;
    }

    protected final Object doInBackground(Object params[]) {
        ProgressDialogHelper tracker = ProgressDialogHelper.getInstance(freeIssue.context, freeIssue.getString(Strings.progressTitle), freeIssue.getString(Strings.progressMessage));
        CacheLoader loader = new CacheLoader(tracker);
        freeIssue.issues = loader.loadIssues(freeIssue.getApplicationContext(), false);
        tracker.dispatch();
        tracker.stop();
        // A null list yields false, and onPostExecute then sets no adapter, so the list view keeps
        // whatever it showed before.
        if (freeIssue.issues == null)
            return false;
        else
            return true;
    }

    protected final void onPostExecute(Object result) {
        if((Boolean)result)
            freeIssue.listView.setAdapter(new IssueAdapter(freeIssue, freeIssue.context, freeIssue.issues));
    }
}
