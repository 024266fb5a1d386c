/*
 * Handles the confirm dialog for a single library issue. The positive button starts an
 * IssueDownloadTask for the item at selectedPosition and closes the options menu if there is one.
 * Any other button just dismisses the dialog.
 */
package ui;

import android.content.DialogInterface;

import customobjects.IssueObject;

final class DeleteIssueDialogListener implements DialogInterface.OnClickListener {
    final LibraryIssues library;

    DeleteIssueDialogListener(LibraryIssues library) {
        super();
        this.library = library;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            IssueObject issue = (IssueObject)library.listView.getItemAtPosition(library.selectedPosition);
            new IssueDownloadTask(library, issue).execute();
            if(library.menu != null)
                library.menu.close();
        } else {
            dialog.dismiss();
        }
    }
}
