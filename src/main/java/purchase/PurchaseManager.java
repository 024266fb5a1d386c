/*
 * Holds the context, result callback and verifier settings for purchases. Each savePurchase call
 * runs as a PurchaseTask on a new background thread, so the callback arrives off the calling
 * thread.
 */
package purchase;

import android.content.Context;

import config.VerifierConfig;
import customobjects.IssueObject;

public final class PurchaseManager {

    Context context;

    PurchaseCallback listener;

    VerifierConfig verifierConfig;

    public PurchaseManager(Context context, PurchaseCallback listener, VerifierConfig config) {
        this.context = context;
        this.listener = listener;
        this.verifierConfig = config;
    }

    public final void savePurchase(boolean onServerSide, boolean checkLocally, IssueObject object) {
        Thread thread = new Thread(new PurchaseTask(this, onServerSide, object, checkLocally));
        thread.start();
    }
}
