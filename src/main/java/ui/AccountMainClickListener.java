package ui;

import android.view.View;

/**
 * This class represents the onClick listener for the Sign In button 
 * in the Android Account Main UI
 */
final class AccountMainClickListener implements View.OnClickListener {

	/**
	 * The sign-in screen whose signIn runs on every click.
	 */
	final AccountMain accountMain;

	AccountMainClickListener(final AccountMain accountMain) {
        this.accountMain = accountMain;
	}

	/**
	 * Attempts to sign in the user with the credentials entered in
	 * the username and password fields
	 */
	@Override
	public final void onClick(final View v) {
		// Reads whatever the fields hold at click time.
		accountMain.signIn();
	}

}
