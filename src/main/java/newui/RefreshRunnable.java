/*
 * Finishes a refresh on the UI thread. It closes the progress dialog; on success it notifies the
 * home screen with forceRefresh, optionally decrements issueCount and redraws the list. On failure
 * it shows a warning dialog, ignoring a NullPointerException.
 */
package newui;

import dialogs.DialogUtils;

final class RefreshRunnable implements Runnable {
    final NewHome home;
    final boolean succeeded;
    final boolean forceRefresh;
    final boolean countDown;

    RefreshRunnable(NewHome home, boolean succeeded, boolean forceRefresh, boolean countDown) {
        this.home = home;
        this.succeeded = succeeded;
        this.forceRefresh = forceRefresh;
        this.countDown = countDown;
    }

    @Override
    public final void run() {
        DialogUtils.dismissProgress();
        if (succeeded) {
            NewHome.onRefreshed(home, forceRefresh);
            if (countDown) {
                home.issueCount--;
            }
            home.refreshList();
            return;
        }
        try {
            DialogUtils.showWarningDialog(home.context);
        } catch (NullPointerException e) {
        }
    }
}
