/*
 * Dialog button handler used after an account is created. It writes the username and password from
 * the AccountCreate fields into default shared preferences, then finishes the activity with
 * RESULT_FIRST_USER and a keyrefresh extra, the same result LoginTask returns after a sign-in.
 */
package ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class SaveCredentialsListener implements DialogInterface.OnClickListener {
	
	final AccountCreate accountCreate;

	SaveCredentialsListener(final AccountCreate accountCreate) {
		this.accountCreate = accountCreate;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		final SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(accountCreate.context).edit();
		prefs.putString("username", accountCreate.usernameEdit.getText().toString());
		prefs.putString("password", accountCreate.passwordEdit.getText().toString());
		// commit writes the preferences synchronously, so they are stored before the activity
		// finishes.
		prefs.commit();
		final Intent controlIntent = new Intent();
		controlIntent.putExtra("keyrefresh", true);
		accountCreate.setResult(Activity.RESULT_FIRST_USER, controlIntent);
		accountCreate.finish();
	}

}
