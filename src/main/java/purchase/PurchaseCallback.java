package purchase;

/**
 * Receives the result of a purchase verification
 */
public interface PurchaseCallback {
    /**
     * Called on PurchaseTask's worker thread, not the UI thread. onServerSide and checkLocally
     * repeat the request's flags.
     */
    void onPurchaseResult(boolean success, boolean onServerSide, boolean checkLocally);
}
