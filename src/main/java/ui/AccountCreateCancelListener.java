/*
 * Dialog button handler bound to an AccountCreate screen; a click takes no action of its own
 * beyond what the dialog itself does.
 */
package ui;

import android.content.DialogInterface;

final class AccountCreateCancelListener implements DialogInterface.OnClickListener {
	
	final AccountCreate accountCreate;

	AccountCreateCancelListener(final AccountCreate accountCreate) {
		this.accountCreate = accountCreate;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}

}
