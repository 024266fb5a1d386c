package newui;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.reader.app.R;

/**
 * Shows the app's name and version.
 */
public class About extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = getString(R.string.app_code);
        }
        ((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + "\n"
                + getString(R.string.version) + " " + version);
    }
}
