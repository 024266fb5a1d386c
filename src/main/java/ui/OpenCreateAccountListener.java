package ui;

import android.content.Intent;
import android.view.View;

/**
 * This class represents the listener that opens the Create Account activity
 * when the "Create New Account" button in the Account Main UI is clicked
 */
final class OpenCreateAccountListener implements View.OnClickListener {

	/**
	 * The screen that starts the create-account activity and receives its result.
	 */
	final AccountMain accountMain;

	OpenCreateAccountListener(final AccountMain accountMain) {
        this.accountMain = accountMain;
	}

	/**
	 * Opens the Create Account activity
	 */
	@Override
	public final void onClick(final View v) {
		final Intent controlIntent = new Intent(accountMain.context, AccountCreate.class);
	    // Started for a result so AccountMain receives the RESULT_FIRST_USER refresh set after
	    // credentials are saved.
	    accountMain.startActivityForResult(controlIntent, 0);
	}

}
