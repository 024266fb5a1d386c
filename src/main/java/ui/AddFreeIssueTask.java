/*
 * Adds the issue at the activity's selected position on a background thread through a CacheLoader.
 * Then, on the UI thread, it closes the progress dialog and either finishes the activity or shows
 * a retry toast. The outcome passes from doInBackground to onPostExecute as a Boolean.
 */
package ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.app.res.Strings;

import customobjects.IssueObject;

import dialogs.DialogUtils;
import app.analytics.ProgressDialogHelper;
import purchase.CacheLoader;

final class AddFreeIssueTask extends AsyncTask {
    final FreeIssue freeIssue;

    AddFreeIssueTask(FreeIssue freeIssue) {
        this.freeIssue = freeIssue;
    }

    protected final Object doInBackground(Object params[]) {
        ProgressDialogHelper tracker = ProgressDialogHelper.getInstance(freeIssue.context, freeIssue.getString(Strings.progressTitle), freeIssue.getString(Strings.progressMessage));
        CacheLoader loader = new CacheLoader(tracker);
        // Reads selectedPosition and issues from the activity on the background thread, so both
        // must be set before execute is called.
        IssueObject issue = (IssueObject)freeIssue.issues.get(freeIssue.selectedPosition);
        boolean success = loader.addIssue(freeIssue.getApplicationContext(), issue.guid, true, "");
        // The tracker dispatches its hits and stops after the add attempt, whether it succeeded or
        // failed.
        tracker.dispatch();
        tracker.stop();
        return Boolean.valueOf(success);
    }

    protected final void onPostExecute(Object result) {
        Boolean succeeded = (Boolean)result;
        DialogUtils.dismissProgress();
        if(succeeded)
            freeIssue.finish();
        else
            Toast.makeText(freeIssue.context, "Error adding free issue, please try again", Toast.LENGTH_SHORT).show();
    }
}
