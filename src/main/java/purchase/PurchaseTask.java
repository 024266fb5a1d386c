/*
 * Background job that verifies one issue purchase and, if it is verified, records the issue in the
 * local issue store. Server verification and local verification are each tried up to five times
 * and stop at the first success. When neither server nor local checking is requested, the purchase
 * is accepted without any check. The callback, when set, is called in every case, including after
 * an exception.
 */
package purchase;

import android.util.Log;

import customobjects.IssueObject;

import data.IssueStore;

final class PurchaseTask implements Runnable{
    final PurchaseManager manager;

    final boolean onServerSide;
    final IssueObject object;
    final boolean checkLocally;

    PurchaseTask(PurchaseManager manager, boolean onServerSide, IssueObject object, boolean checkLocally) {
        this.manager = manager;
        this.onServerSide = onServerSide;
        this.object = object;
        this.checkLocally = checkLocally;
    }

    @Override
    public final void run() {
        boolean result = false;

        try {
            CacheLoader loader = new CacheLoader(this.manager.verifierConfig);

            if (onServerSide) {

                // server side verification, try 5 times to verify the purchase
                for (int i = 0; i < 5; i++) {
                    // The same CacheLoader serves all five attempts, and the retries run one after
                    // another with no delay between them.
                    if (loader.verifyOnServer(manager.context.getApplicationContext(), object.sku, onServerSide, "")) {
                        result = true;
                        break;
                    }
                }

            } else {

                // no local check requested
                if (!checkLocally) {
                    result = true;
                } else {

                    // this is a local purchase
                    for (int i = 0; i < 5; i++) {
                        if (loader.verifyLocally(this.manager.context.getApplicationContext(), object.sku)) {
                            result = true;
                            break;
                        }
                    }
                }
            }

            if (result) {
                Log.v("Purchasing", "Adding purchase to local db");

                // add the purchased issue to the local database
                IssueStore store = new IssueStore(this.manager.context);
                store.open();
                store.saveIssue(object.title, object.guid, object.pageCount, object.previewPages, object.synopsis,
                        object.coverUrl, object.issueNo, true, object.price, object.sku, object.categoryOrder, object.categoryName);
                store.close();
            }

        } catch (Exception e) {
            // An exception is only logged. If it is thrown before verification succeeds, result
            // stays false; if the store write fails after verification, result stays true and the
            // callback still reports success.
            Log.v("Purchasing", "Error adding to db");
        }

        Log.v("Purchasing", "Notify success");
        if (this.manager.listener != null) {
            this.manager.listener.onPurchaseResult(result, onServerSide, checkLocally);
        }
    }
}
