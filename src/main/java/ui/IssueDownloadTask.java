package ui;

import android.os.AsyncTask;

import customobjects.IssueObject;
import storage.CacheUtils;

/**
 * Deletes the downloaded pages, links and media of one issue, then refreshes the library.
 */
final class IssueDownloadTask extends AsyncTask<Void, Void, Boolean> {

    final LibraryIssues library;
    private final IssueObject issue;

    IssueDownloadTask(LibraryIssues library, IssueObject issue) {
        this.library = library;
        this.issue = issue;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return CacheUtils.clearIssueCache(library.getApplicationContext(), issue.title, issue.guid);
    }

    @Override
    protected void onPostExecute(Boolean deleted) {
        // Refreshes whether or not the delete succeeded, so each row's download percent matches
        // what is left in the cache.
        library.refresh();
    }
}
