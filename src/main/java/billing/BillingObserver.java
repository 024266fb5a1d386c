package billing;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the store's answers for one screen; the store posts every call on the handler.
 */
public abstract class BillingObserver {

    protected final Activity activity;
    protected final Handler handler;

    public BillingObserver(final Activity activity, final Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public abstract void onBillingReady(boolean supported);

    public abstract void onPurchaseFinished(PurchaseState purchaseState, String sku);

    public abstract void onRestoreFinished(BillingResponseCode responseCode);

    public abstract void onRestoreResult(BillingResponseCode responseCode);
}
