/*
 * Validates the subscription receipt through CacheLoader in the background and applies the integer
 * result on the UI thread, always after closing the progress dialog. Result 0 marks the home
 * screen subscribed and hides the subscribe item. Results 1 and 2 mark it unsubscribed, show the
 * item again and toast an error or invalid message. Other codes change nothing.
 */
package newui;

import android.os.AsyncTask;
import android.widget.Toast;
import com.reader.app.R;
import dialogs.DialogUtils;
import purchase.CacheLoader;

final class ReceiptCheckTask extends AsyncTask<Object, Integer, Integer> {
    final NewHome home;
    private boolean showToast;

    public final Integer doInBackground(Object[] objArr) {
        return new CacheLoader(home.tracker).validateReceipt(home.context);
    }

    public final void onPostExecute(Integer result) {
        super.onPostExecute(result);
        DialogUtils.dismissProgress();
        switch (result) {
            case 0:
                home.subscribed = true;
                // subscribeItem can be null, so each branch checks it before changing visibility.
                if (home.subscribeItem != null) {
                    home.subscribeItem.setVisible(false);
                }
                // Only a check that asked for feedback reloads issues and confirms with a toast; a
                // quiet check just updates the subscribed state.
                if (this.showToast) {
                    home.loadIssues(true, false);
                    Toast.makeText(home.context, R.string.subscription_verified, Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 1:
                Toast.makeText(home.context, R.string.receipt_check_error, Toast.LENGTH_LONG).show();
                home.subscribed = false;
                if (home.subscribeItem != null) {
                    home.subscribeItem.setVisible(true);
                    return;
                }
                return;
            case 2:
                Toast.makeText(home.context, R.string.receipt_check_invalid, Toast.LENGTH_SHORT).show();
                home.subscribed = false;
                if (home.subscribeItem != null) {
                    home.subscribeItem.setVisible(true);
                    return;
                }
                return;
            default:
                return;
        }
    }

    public ReceiptCheckTask(NewHome home, boolean showToast) {
        this.home = home;
        this.showToast = showToast;
    }
}
