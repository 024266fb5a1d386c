/*
 * Loads the issue list into home.issues off the UI thread. On success it records the update day
 * and calls onIssuesLoaded. With forceNetwork set and the device online, it downloads; otherwise
 * it reads the local IssueStore and downloads only when that store is empty. Any non-empty
 * download is written back to the store.
 */
package newui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import customobjects.IssueObject;
import dialogs.DialogUtils;
import data.IssueStore;
import dialogs.DeviceUtils;
import purchase.CacheLoader;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;

public final class LoadIssuesTask extends AsyncTask<Object, Integer, Boolean> {
    final NewHome home;
    /**
     * Passed unchanged to onIssuesLoaded; this class never assigns it after initialisation.
     */
    public String message = "";
    private Boolean forceNetwork;
    private Boolean showError;

    public final Boolean doInBackground(Object[] objArr) {
        return loadIssues();
    }

    public final void onPostExecute(Boolean result) {
        Context myContext = this.home.context;
        try {
            // A null context, or any exception while saving the date or notifying, ends the task
            // with no feedback.
            if (myContext != null) {
                if (result) {
                    Calendar cal = Calendar.getInstance();
                    // java.sql.Date's deprecated constructor takes year minus 1900.
                    Date time = new Date(cal.get(Calendar.YEAR) - 1900, cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
                    // stored as a day number
                    long dateMilli = time.getTime() / 86400000;
                    // The key holds whole days since the epoch, because the integer division
                    // truncates. For example, 172,800,000 ms gives 2. commit() writes
                    // synchronously before the home screen is notified.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.home.context).edit();
                    editor.putLong("lastupdate_2", dateMilli);
                    editor.commit();
                    NewHome.onIssuesLoaded(this.home, this.message);
                    
                } else if (this.showError) {
                    // A failed load shows a dialog only when the caller asked for errors;
                    // otherwise the task ends silently.
                    DialogUtils.showFailure(this.home.context);
                }
            }
        } catch (Exception e) {
        }
    }

    public LoadIssuesTask(NewHome home, Boolean forceNetwork, Boolean showError) {
        this.home = home; 
        this.forceNetwork = forceNetwork;
        this.showError = showError;
    }

    private Boolean loadIssues() {
        try {
            // The network is used only when a download is both forced and possible. A forced load
            // while offline falls through to the local store.
            if (this.forceNetwork && DeviceUtils.isOnline(this.home.context)) {
                // The download replaces home.issues whatever it returns, but only a non-empty list
                // is saved.
                home.issues = new CacheLoader(home.tracker).fetchIssues(this.home.context, false);
                if (home.issues != null && home.issues.size() > 0) {
                    saveIssues(this.home.issues);
                }
            } else {
                IssueStore db = new IssueStore(this.home.getApplicationContext());
                db.open();
                this.home.issues = db.getAllIssues();
                db.close();
                // An empty or missing local store triggers a download regardless of connectivity.
                // A failure there is caught below.
                if (this.home.issues == null || this.home.issues.size() == 0) {
                    this.home.issues = new CacheLoader(this.home.tracker).fetchIssues(this.home.context, false);
                    if (this.home.issues != null && this.home.issues.size() > 0) {
                        saveIssues(this.home.issues);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Success only means the list is non-null, so an empty list counts. After an exception,
        // the value last assigned decides the result.
        return this.home.issues != null;
    }

    private void saveIssues(ArrayList<IssueObject> issueList) {
        IssueStore db = new IssueStore(this.home.context.getApplicationContext());
        db.open();
        // Issues are saved from last to first. The free flag is derived from the price: a price of
        // 0 saves as free, and a price of 199 does not.
        for (int i = issueList.size() - 1; i >= 0; i--) {
            IssueObject issue = (IssueObject) issueList.get(i);
            db.saveIssue(issue.title, issue.guid, issue.pageCount, issue.previewPages, issue.synopsis, issue.coverUrl, issue.issueNo, issue.price == 0, issue.price, issue.sku, issue.categoryOrder, issue.categoryName);
        }
        db.close();
    }
}
