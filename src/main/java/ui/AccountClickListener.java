package ui;

import android.content.Intent;
import android.preference.Preference;

/**
 * This class represents the click listener for the Account settings
 * click event
 */
final class AccountClickListener implements Preference.OnPreferenceClickListener {
	
	/**
	 * The Settings that launches the account screen and receives its result.
	 */
	final Settings settings;

	AccountClickListener(final Settings settings) {
     this.settings = settings;
  }
	
	/**
	 * Opens the Account update view
	 */
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		final Intent intent = new Intent(settings.context, AccountMain.class);
		// Request code 0; the AccountMain result comes back to the settings screen.
		settings.startActivityForResult(intent, 0);
		return true;
	}

}
