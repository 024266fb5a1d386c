package ui;

import android.content.Intent;
import android.preference.Preference;

import newui.About;

/**
 * This class represents the click listener for the About menu
 */
final class AboutClickListener implements Preference.OnPreferenceClickListener {
	
	/**
	 * The Settings whose context starts the About activity.
	 */
	final Settings settings;

	AboutClickListener(final Settings settings) {
        this.settings = settings;
     }
	
	/**
	 * Opens the About view
	 */
	@Override
	public final boolean onPreferenceClick(final Preference preference) {
		// Built from the settings context so About opens on top of the settings screen.
		final Intent intent = new Intent(settings.context, About.class);
		settings.startActivity(intent);
		// Returning true marks the click as handled.
		return true;
	}

}
