package ui;

import android.content.DialogInterface;

final class AccountCreateCancelListener implements DialogInterface.OnClickListener {
	
	final AccountCreate accountCreate;

	AccountCreateCancelListener(final AccountCreate arg0) {
		accountCreate = arg0;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}

}
