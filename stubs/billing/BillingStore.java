/*
 * STAND-IN for the app store's billing service, which cannot be had here. It answers unpaid: a
 * purchase ends CANCELED and a restore finds nothing. Only a test's own call to markPaid makes a
 * sku count as paid.
 */
package billing;

import java.util.HashSet;
import java.util.Set;

public final class BillingStore {

    private static final Set<String> paid = new HashSet<>();
    private static BillingObserver observer;

    /** Registers the screen's observer and tells it billing is ready. */
    public static void register(final BillingObserver billingObserver) {
        observer = billingObserver;
        billingObserver.handler.post(() -> billingObserver.onBillingReady(true));
    }

    public static void unregister(final BillingObserver billingObserver) {
        if (observer == billingObserver) observer = null;
    }

    /** Starts a purchase; the observer hears PURCHASED only for a sku marked paid. */
    public static void requestPurchase(final String sku) {
        final BillingObserver o = observer;
        if (o == null) return;
        final PurchaseState state = paid.contains(sku) ? PurchaseState.PURCHASED : PurchaseState.CANCELED;
        o.handler.post(() -> o.onPurchaseFinished(state, sku));
    }

    /** Restores purchases: the request is taken, and no purchase is found. */
    public static void restoreTransactions() {
        final BillingObserver o = observer;
        if (o == null) return;
        o.handler.post(() -> {
            o.onRestoreResult(BillingResponseCode.RESULT_OK);
            for (String sku : paid) o.onPurchaseFinished(PurchaseState.PURCHASED, sku);
            o.onRestoreFinished(BillingResponseCode.RESULT_OK);
        });
    }

    /** For tests only: makes the store answer PURCHASED for this sku. */
    public static void markPaid(final String sku) {
        paid.add(sku);
    }

    /** For tests only: no sku counts as paid any more. */
    public static void clear() {
        paid.clear();
    }
}
