package ui;

import android.content.DialogInterface;

/**
 * Click handler for the free-issue confirmation dialog; the positive button acts on the owning
 * screen, any other button only closes the dialog.
 */
final class FreeIssueDialogListener implements DialogInterface.OnClickListener {
    final FreeIssueItemClickListener dialog;

    FreeIssueDialogListener(FreeIssueItemClickListener dialog) {
        super();
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        // -1 is the positive button
        if(i == -1)
            FreeIssue.addSelectedIssue(dialog.freeIssue);
        else
            dialoginterface.dismiss();
    }
}
