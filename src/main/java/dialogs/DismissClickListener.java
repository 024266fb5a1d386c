/*
 * Button handler that closes whichever dialog it is attached to.
 */
package dialogs;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface d, int which) {
        d.dismiss();
    }
}
