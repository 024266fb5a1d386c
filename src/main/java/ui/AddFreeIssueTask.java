package ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.app.res.Strings;

import customobjects.IssueObject;

import dialogs.DialogUtils;
import app.analytics.ProgressDialogHelper;
import purchase.CacheLoader;

final class AddFreeIssueTask extends AsyncTask {
    final FreeIssue issue;

    AddFreeIssueTask(FreeIssue freeissue) {
        this(freeissue, (byte) 0);
    }

    private AddFreeIssueTask(FreeIssue freeissue, byte byte0) {
        super();
        issue = freeissue;
    }

    /**
     * Runs off the main thread. Reads the entry at selectedPosition, so that position must still
     * index into issues when the task starts.
     */
    protected final Object doInBackground(Object params[]) {
        ProgressDialogHelper progressdialoghelper = ProgressDialogHelper.getInstance(issue.context, issue.getString(Strings.progressTitle), issue.getString(Strings.progressMessage));
        CacheLoader cacheloader = new CacheLoader(progressdialoghelper);
        IssueObject issueobject = (IssueObject)issue.issues.get(issue.selectedPosition);
        boolean success = cacheloader.addIssue(issue.getApplicationContext(), issueobject.guid, true, "");
        // The helper is both dismissed and closed after the add attempt, whether it succeeded or
        // failed.
        progressdialoghelper.dispatch();
        progressdialoghelper.stop();
        return Boolean.valueOf(success);
    }

    protected final void onPostExecute(Object result) {
        Boolean succeeded = (Boolean)result;
        DialogUtils.dismissProgress();
        // Success closes the screen; failure leaves it open so the user can try again.
        if(succeeded.booleanValue())
            issue.finish();
        else
            Toast.makeText(issue.context, "Error adding free issue, please try again", Toast.LENGTH_SHORT).show();
    }
}
