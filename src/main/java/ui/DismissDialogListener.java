/*
 * Button handler for the login failure alert built by LoginTask; a click dismisses that dialog.
 */
package ui;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final LoginTask loginTask;

	DismissDialogListener(final LoginTask loginTask) {
        this.loginTask = loginTask;
     }
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		
	}

}
