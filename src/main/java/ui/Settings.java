package ui;

import android.content.Context;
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
        context = this;
        addPreferencesFromResource(R.xml.settings);
        findPreference("account").setOnPreferenceClickListener(new AccountClickListener(this));
        findPreference("about").setOnPreferenceClickListener(new AboutClickListener(this));
    }
}
