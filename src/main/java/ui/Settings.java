package ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.reader.app.R;

/**
 * The settings: the account, tips, video downloads, the server and About.
 */
public class Settings extends PreferenceActivity {

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the preference click listeners.
        context = this;
        addPreferencesFromResource(R.xml.settings);
        findPreference("account").setOnPreferenceClickListener(new AccountClickListener(this));
        findPreference("about").setOnPreferenceClickListener(new AboutClickListener(this));
    }

    /** A sign-in from the account screen is handed on to the screen that opened the settings. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_FIRST_USER is passed on with its data. Any other result leaves this activity's
        // result unset, so the opener gets RESULT_CANCELED.
        if (resultCode == RESULT_FIRST_USER) setResult(RESULT_FIRST_USER, data);
    }
}
