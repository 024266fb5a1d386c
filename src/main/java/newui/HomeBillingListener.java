/*
 * Billing callbacks for the home screen, delivered through the activity and handler passed to
 * BillingObserver. A failed setup is reported to NewHome with code 2. A completed purchase either
 * records a subscription, when the sku matches one of two resource skus, or opens an issue when
 * the sku belongs to a loaded issue. Restore callbacks always close the progress dialog.
 */
package newui;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;
import billing.BillingObserver;
import com.reader.app.R;
import billing.BillingResponseCode;
import billing.PurchaseState;
import customobjects.IssueObject;
import dialogs.DialogUtils;

import java.util.Iterator;

final class HomeBillingListener extends BillingObserver {
    final NewHome home;

    public HomeBillingListener(NewHome newHome, Activity activity, Handler handler) {
        super(activity, handler);
        this.home = newHome;
    }

    @Override
    public final void onBillingReady(boolean ready) {
        if (!ready) {
            NewHome.onBillingUnavailable(home, 2);
        }
    }

    @Override
    public final void onPurchaseFinished(PurchaseState purchaseState, String sku) {
        // Only a completed purchase does any work here; every other state leaves the screen
        // unchanged.
        if (purchaseState == PurchaseState.PURCHASED) {
            DialogUtils.showProgress(home.context);
            try {
                if (sku.equals(home.getString(R.string.subscription_sku))) {
                    home.onSubscriptionPurchased();
                } else if (sku.equals(home.getString(R.string.subscription_sku_alt))) {
                    home.onSubscriptionPurchased();
                } else {

                    // Any other sku is searched for among the loaded issues. On a match,
                    // home.selectedItem is opened rather than the matched object, and this method
                    // leaves the progress dialog open on that path.
                    Iterator it = home.issues.iterator();
                    while (it.hasNext()) {
                        IssueObject issueObject = (IssueObject) it.next();
                        if (issueObject.sku.equals(sku)) {
                            home.issueOpener.open(false, false, home.selectedItem);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception lands here, including a null sku or a null issue list. It shows a
                // warning dialog and closes the progress dialog.
                e.printStackTrace();
                DialogUtils.showWarningDialog(home.context);
                DialogUtils.dismissProgress();
            }
        } else if (purchaseState == PurchaseState.CANCELED) {
        }
    }

    @Override
    public final void onRestoreFinished(BillingResponseCode billingResponseCode) {
        // Each outcome closes the progress dialog. A user cancel and any other non-OK code each
        // get their own toast.
        if (billingResponseCode == BillingResponseCode.RESULT_OK) {
            DialogUtils.dismissProgress();
        } else if (billingResponseCode == BillingResponseCode.RESULT_USER_CANCELED) {
            DialogUtils.dismissProgress();
            Toast.makeText(home.context, home.getString(R.string.purchase_canceled), Toast.LENGTH_SHORT).show();
        } else {
            DialogUtils.dismissProgress();
            Toast.makeText(home.context, home.getString(R.string.purchase_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onRestoreResult(BillingResponseCode billingResponseCode) {
        // Only an OK result does more than close the dialog: it shows a toast and reloads issues
        // with loadIssues(true, false).
        DialogUtils.dismissProgress();
        if (billingResponseCode == BillingResponseCode.RESULT_OK) {
            Toast.makeText(home.context, "Purchases restored. Refreshing data.", Toast.LENGTH_SHORT).show();
            home.loadIssues(true, false);
        }
    }
}
