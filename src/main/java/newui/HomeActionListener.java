/*
 * Dialog handler that forwards any button press, whatever its id, to the home screen's
 * onDialogConfirmed.
 */
package newui;

import android.content.DialogInterface;

final class HomeActionListener implements DialogInterface.OnClickListener {
    final NewHome home;

    HomeActionListener(NewHome newHome) {
        this.home = newHome;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        home.onDialogConfirmed();
    }
}
