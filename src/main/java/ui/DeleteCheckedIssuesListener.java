package ui;

import android.content.DialogInterface;

import customobjects.IssueObject;

final class DeleteCheckedIssuesListener implements DialogInterface.OnClickListener {
    final LibraryIssues library;

    DeleteCheckedIssuesListener(LibraryIssues library) {
        super();
        this.library = library;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        if(i == -1) {
            // Each checked id is cast to int and used as an adapter position, so this depends on
            // ids matching positions.
            long checkedIds[] = library.listView.getCheckedItemIds();
            for(i = 0; i < checkedIds.length; i++) {
                IssueObject issueobject = (IssueObject)library.adapter.getItem((int)checkedIds[i]);
                new IssueDownloadTask(library, issueobject).execute();
            }

        } else {
            dialoginterface.dismiss();
        }
        // The action mode ends on every button, including cancel.
        library.actionMode.finish();
    }
}
