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

    /**
     * On the positive button the issue is saved to the database before the reader opens, without a
     * transition.
     */
    public final void onClick(DialogInterface dialoginterface, int i) {
        if(i == -1) {
            IssueObject issueobject = (IssueObject)library.listView.getItemAtPosition(library.clickedPosition);
            library.issueDatabase.saveIssue(issueobject.title, issueobject.guid, issueobject.pageCount, issueobject.previewPages,
                    issueobject.synopsis, issueobject.coverUrl, issueobject.issueNo, issueobject.purchased, issueobject.price,
                    issueobject.sku, issueobject.categoryOrder, issueobject.categoryName);
            Intent intent = new Intent(library.context, ReadMagazine.class);
            intent.putExtra("issueobject", issueobject);
            library.startActivity(intent);
        } else {
            dialoginterface.dismiss();
        }
    }
}
