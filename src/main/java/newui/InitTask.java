/*
 * Background task that stores the CacheLoader issue count in home.issueCount and then redraws the
 * list on the UI thread. Errors in either step are caught and ignored, and the result is always
 * true.
 */
package newui;

import android.os.AsyncTask;
import purchase.CacheLoader;

public final class InitTask extends AsyncTask<Object, Integer, Boolean> {

	final NewHome home;
	
    public InitTask(NewHome home) {
        this.home = home;
    }

    protected final Boolean doInBackground(Object[] params) {
        return fetchCount();
    }

    protected final void onPostExecute(final Boolean success) {
        try {
            home.refreshList();
        } catch (final Exception e) {
        }
    }

    private Boolean fetchCount() {
        try {
            home.issueCount = new CacheLoader(home.tracker).fetchIssueCount(home.getApplicationContext());
        } catch (final Exception e) {
        }
        return true;
    }
}
