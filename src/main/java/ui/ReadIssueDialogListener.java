/*
 * Handles the dialog shown before reading a library issue. The positive button saves the issue's
 * fields to issueDatabase and opens the issue in ReadMagazine; any other button dismisses the
 * dialog.
 */
package ui;

import android.content.DialogInterface;
import android.content.Intent;

import customobjects.IssueObject;

import reader.ReadMagazine;

final class ReadIssueDialogListener implements DialogInterface.OnClickListener {
    final LibraryIssues library;

    ReadIssueDialogListener(LibraryIssues library) {
        super();
        this.library = library;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE) {
            // Uses clickedPosition as set by LibraryIssueClickListener on the last tap, so that
            // tap must come before this dialog.
            IssueObject issue = (IssueObject)library.listView.getItemAtPosition(library.clickedPosition);
            library.issueDatabase.saveIssue(issue.title, issue.guid, issue.pageCount, issue.previewPages,
                    issue.synopsis, issue.coverUrl, issue.issueNo, issue.purchased, issue.price,
                    issue.sku, issue.categoryOrder, issue.categoryName);
            Intent intent = new Intent(library.context, ReadMagazine.class);
            intent.putExtra("issueobject", issue);
            library.startActivity(intent);
        } else {
            dialog.dismiss();
        }
    }
}
