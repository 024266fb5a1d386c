/*
 * Routes the home screen dialog's buttons. The positive button goes to NewHome.onOpenChosen, the
 * neutral button goes to the instance's onNeutralChoice, and any other button, negative included,
 * does nothing here.
 */
package newui;

import android.content.DialogInterface;

final class DialogButtonListener implements DialogInterface.OnClickListener {
    final NewHome home;

    DialogButtonListener(NewHome newHome) {
        this.home = newHome;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        switch (id) {
            case DialogInterface.BUTTON_POSITIVE:
                NewHome.onOpenChosen(home);
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                home.onNeutralChoice();
                break;
            default:
                break;
        }
    }
}
