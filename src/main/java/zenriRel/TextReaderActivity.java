package zenriRel;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.webkit.WebSettings.TextSize;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.magazine.app.R;

import listeners.SettingsListener;

/**
 * The text mode of an issue: the list of its articles (extra "guid"), or one article (extra
 * "articlearray") when the list has no room for it beside itself. Text size, font and mode follow
 * the reader settings dialog and are kept in the preferences.
 */
public class TextReaderActivity extends SherlockFragmentActivity implements SettingsListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_reader);
        // Fragments are added only on first creation. After a configuration change the fragment
        // manager restores the ones already there, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            if (getIntent().hasExtra("articlearray")) {
                TextReader reader = TextReader.newInstance();
                // The reader receives every extra of the intent as its arguments, including
                // "articlearray".
                reader.setArguments(getIntent().getExtras());
                getSupportFragmentManager().beginTransaction().add(R.id.contents_container, reader).commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.contents_container, Contents.newInstance(getIntent().getStringExtra("guid"))).commit();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.text_reader_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_text_settings) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            // A stored size must be the exact name of a TextSize constant, because valueOf throws
            // on any other string. NORMAL is used only when nothing is stored yet.
            ReaderSettingsDialog.newInstance(TextSize.valueOf(preferences.getString("textsize", TextSize.NORMAL.name())),
                    preferences.getInt("readermode", 0), preferences.getInt("fontfamily", 0), 0)
                    .show(getSupportFragmentManager(), "settings");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Stores the tapped choice and shows the article with it. */
    @Override
    public void onSettingClicked(int viewId) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // These arrays must stay in enum order: position i of sizes maps to TextSize.values()[i],
        // so the third id gives NORMAL.
        int[] sizes = {R.id.text_size_smallest, R.id.text_size_smaller, R.id.text_size_normal, R.id.text_size_larger, R.id.text_size_largest};
        int[] modes = {R.id.reader_mode_0, R.id.reader_mode_1, R.id.reader_mode_2};
        int[] fonts = {R.id.font_family_0, R.id.font_family_1};
        // Only a key whose id matches is written. An id found in no array commits nothing but
        // still reapplies the current settings.
        for (int i = 0; i < sizes.length; i++) if (viewId == sizes[i]) editor.putString("textsize", TextSize.values()[i].name());
        for (int i = 0; i < modes.length; i++) if (viewId == modes[i]) editor.putInt("readermode", i);
        for (int i = 0; i < fonts.length; i++) if (viewId == fonts[i]) editor.putInt("fontfamily", i);
        // commit() writes synchronously, so the choice is stored before the reader is asked to
        // apply it.
        editor.commit();
        // The article pane is tried first. Otherwise the contents container holds the reader when
        // the activity was opened with "articlearray". instanceof skips null and a Contents list.
        Fragment reader = getSupportFragmentManager().findFragmentById(R.id.article_container);
        if (reader == null) reader = getSupportFragmentManager().findFragmentById(R.id.contents_container);
        if (reader instanceof TextReader) ((TextReader) reader).applySettings();
    }
}
