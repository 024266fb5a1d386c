/*
 * Routes the free-issue confirm dialog: the positive button passes the FreeIssue held by the
 * clicked-item listener to FreeIssue.addSelectedIssue, and any other button dismisses the dialog.
 */
package ui;

import android.content.DialogInterface;

final class FreeIssueDialogListener implements DialogInterface.OnClickListener {
    final FreeIssueItemClickListener listener;

    FreeIssueDialogListener(FreeIssueItemClickListener listener) {
        super();
        this.listener = listener;
    }

    public final void onClick(DialogInterface dialog, int which) {
        if(which == DialogInterface.BUTTON_POSITIVE)
            FreeIssue.addSelectedIssue(listener.freeIssue);
        else
            dialog.dismiss();
    }
}
