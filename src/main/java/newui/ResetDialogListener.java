/*
 * Confirmation handler for resetting the library: only the positive button calls
 * NewHome.resetLibrary, and any other button does nothing here.
 */
package newui;

import android.content.DialogInterface;

final class ResetDialogListener implements DialogInterface.OnClickListener {
    final NewHome home;

    ResetDialogListener(NewHome newHome) {
        this.home = newHome;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (id) {
            case DialogInterface.BUTTON_POSITIVE:
                NewHome.resetLibrary(home);
                break;
            default:
                break;
        }
    }
}
