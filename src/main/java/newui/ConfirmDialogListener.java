/*
 * Dialog click handler that reports a confirmed purchase to the home screen on the positive button
 * and otherwise just dismisses the dialog.
 */
package newui;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final NewHome home;

    ConfirmDialogListener(NewHome newHome) {
        this.home = newHome;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        if (id == DialogInterface.BUTTON_POSITIVE) {
            NewHome.onPurchaseConfirmed(home, true);
        } else {
            dialog.dismiss();
        }
    }
}
