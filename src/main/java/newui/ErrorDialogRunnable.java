/*
 * Error path for issue loading. It closes the progress dialog, redraws the list, and asks the home
 * screen to load again with loadIssues(true, false). It then shows an alert whose single OK button
 * only dismisses it.
 */
package newui;

import android.app.AlertDialog;
import com.reader.app.R;
import dialogs.DialogUtils;

final class ErrorDialogRunnable implements Runnable {
    final NewHome home;

    ErrorDialogRunnable(NewHome newHome) {
        this.home = newHome;
    }

    @Override
    public final void run() {
        DialogUtils.dismissProgress();
        home.refreshList();
        home.loadIssues(true, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(home.context);
        builder.setMessage(R.string.load_error_message).setTitle(R.string.load_error_title).setPositiveButton(home.getString(R.string.ok), new DismissListener(this));
        builder.create().show();
    }
}
