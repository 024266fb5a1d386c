/*
 * Dialog button handler bound to an AccountCreate screen; its click method is empty, so a press
 * adds nothing beyond the dialog's own handling.
 */
package ui;

import android.content.DialogInterface;

final class AccountCreateDialogListener implements DialogInterface.OnClickListener {

	final AccountCreate accountCreate;

	AccountCreateDialogListener(final AccountCreate accountCreate) {
        this.accountCreate = accountCreate;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}

}
