/*
 * Handles the confirm dialog for the issues checked in the library list, starting one
 * IssueDownloadTask for each checked item.
 */
package ui;

import android.content.DialogInterface;

import customobjects.IssueObject;

final class DeleteCheckedIssuesListener implements DialogInterface.OnClickListener {
    final LibraryIssues library;

    DeleteCheckedIssuesListener(LibraryIssues library) {
        super();
        this.library = library;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            long checkedIds[] = library.listView.getCheckedItemIds();
            for(int i = 0; i < checkedIds.length; i++) {
                // Each checked id is cast to int and used as an adapter position.
                IssueObject issue = (IssueObject)library.adapter.getItem((int)checkedIds[i]);
                new IssueDownloadTask(library, issue).execute();
            }

        } else {
            dialog.dismiss();
        }
        // Runs on both branches, so the selection mode ends whether the user confirmed or
        // cancelled.
        library.actionMode.finish();
    }
}
