/*
 * Button handler for the load-error alert that only dismisses it. The owning runnable is stored
 * but is not read in this class.
 */
package newui;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    final ErrorDialogRunnable owner;

    DismissListener(ErrorDialogRunnable errorDialogRunnable) {
        this.owner = errorDialogRunnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
