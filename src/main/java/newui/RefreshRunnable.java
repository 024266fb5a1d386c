package newui;

import dialogs.DialogUtils;

/**
 * Runs on the UI thread after a refresh attempt; the progress dialog is dismissed in both
 * outcomes.
 */
final class RefreshRunnable implements Runnable {
    final NewHome home;
    final boolean succeeded;
    final boolean forceRefresh;
    final boolean countDown;

    RefreshRunnable(NewHome newHome, boolean z, boolean z2, boolean z3) {
        this.home = newHome;
        this.succeeded = z;
        this.forceRefresh = z2;
        this.countDown = z3;
    }

    @Override
    public final void run() {
        DialogUtils.dismissProgress();
        if (succeeded) {
            NewHome.access$2300(home, forceRefresh);
            // Decrement happens before refreshList so the list is drawn with the lowered count.
            if (countDown) {
                home.issueCount--;
            }
            home.refreshList();
            return;
        }
        // A null context or home while showing the warning is swallowed rather than crashing.
        try {
            DialogUtils.showWarningDialog(home.context);
        } catch (NullPointerException e) {
        }
    }
}
