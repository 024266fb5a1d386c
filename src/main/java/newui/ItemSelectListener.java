/*
 * List-dialog handler that passes the tapped item's index to NewHome.purchaseSubscription.
 */
package newui;

import android.content.DialogInterface;

final class ItemSelectListener implements DialogInterface.OnClickListener {

    final NewHome home;

    ItemSelectListener(NewHome newHome) {
        this.home = newHome;
    }

    @Override
    public final void onClick(DialogInterface dialog, int item) {
        NewHome.purchaseSubscription(home, item);
    }
}
