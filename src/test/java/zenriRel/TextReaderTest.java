package zenriRel;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.ListView;

import com.magazine.app.R;
import customobjects.IssueObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import support.TestServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TextReaderTest {

    @Before
    public void start() throws Exception {
        TestServer.start();
    }

    private TextReaderActivity openArticle(int position) {
        IssueObject summer = TestServer.issue(1);
        new purchase.CacheLoader((app.analytics.ProgressDialogHelper) null).load(RuntimeEnvironment.getApplication(), summer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextReaderActivity.class).putExtra("guid", summer.guid);
        TextReaderActivity list = Robolectric.buildActivity(TextReaderActivity.class, intent).setup().get();
        ListView articles = (ListView) list.findViewById(R.id.contents_list);
        assertEquals(2, articles.getAdapter().getCount());
        articles.performItemClick(null, position, position);
        Intent article = shadowOf(list).getNextStartedActivity();
        TextReaderActivity reader = Robolectric.buildActivity(TextReaderActivity.class, article).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    private static WebView webView(TextReaderActivity reader) {
        Fragment fragment = reader.getSupportFragmentManager().findFragmentById(R.id.contents_container);
        return ((TextReader) fragment).webView;
    }

    @Test
    public void articlesAreListedAndATapShowsTheChosenOne() {
        TextReaderActivity reader = openArticle(1);
        String shown = shadowOf(webView(reader)).getLastLoadDataWithBaseURL().data;
        assertTrue(shown.contains("The long read of the Summer Issue."));
        assertFalse(shown.contains("Beaches"));
    }

    @Test
    public void aLargerTextSizeMakesTheArticleTextLarger() {
        TextReaderActivity reader = openArticle(0);
        int before = webView(reader).getSettings().getTextZoom();
        shadowOf(reader).clickMenuItem(R.id.menu_text_settings);
        shadowOf(Looper.getMainLooper()).idle();
        ReaderSettingsDialog dialog = (ReaderSettingsDialog) reader.getSupportFragmentManager().findFragmentByTag("settings");
        dialog.getDialog().findViewById(R.id.text_size_larger).performClick();
        assertTrue(webView(reader).getSettings().getTextZoom() > before);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reader.getSupportFragmentManager().findFragmentByTag("settings"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "large")
    public void anIssueWithNoArticlesOpensInTwoPanes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextReaderActivity.class).putExtra("guid", TestServer.issue(0).guid);
        TextReaderActivity list = Robolectric.buildActivity(TextReaderActivity.class, intent).setup().get();
        assertNotNull(list.findViewById(R.id.article_container));
        assertEquals(0, ((ListView) list.findViewById(R.id.contents_list)).getAdapter().getCount());
    }
}
