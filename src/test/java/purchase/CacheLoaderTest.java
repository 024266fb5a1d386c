/*
 * Checks the feed client against the test server: listing and counting issues, accounts and
 * sign-in, adding a free issue, and loading contents, links, articles and gallery images. It also
 * covers receipt and purchase verification, analytics hits, and the failure values returned when
 * the server is down. The loader is built once per test instance and reused. The running server is
 * kept so a test can read the hits it recorded. Account calls made with the flag set rely on the
 * credentials saved in the default preferences.
 */
package purchase;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import app.analytics.ProgressDialogHelper;
import articles.ArticleStore;
import config.VerifierConfig;
import customobjects.IssueObject;
import data.ContentsStore;
import data.IssueLinkStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import feedserver.FeedServer;
import support.TestServer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CacheLoaderTest {

    private FeedServer server;
    private Context context;
    /**
     * The cast selects the constructor taking a ProgressDialogHelper rather than the one taking a
     * VerifierConfig, and passes null to it.
     */
    private final CacheLoader loader = new CacheLoader((ProgressDialogHelper) null);

    @Before
    public void start() throws Exception {
        // start returns the running feed server, kept so a test can read its recorded hits.
        server = TestServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Saves the sign-in the per-account calls use; commit writes it before they run.
     */
    private void saveAccount(String user, String pass) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("username", user).putString("password", pass).commit();
    }

    /**
     * Fetches the whole list again on each call, so the result reflects any change made since.
     */
    private IssueObject issue(int index) {
        return (IssueObject) loader.fetchIssues(context, false).get(index);
    }

    @Test
    public void storeListAndCount() throws Exception {
        ArrayList issues = loader.fetchIssues(context, false);
        assertEquals(3, issues.size());
        IssueObject first = (IssueObject) issues.get(0);
        assertEquals("Spring Issue", first.title);
        assertEquals(0, first.price);
        assertEquals(TestServer.url() + "/issues/spring-2026/", first.coverUrl);
        assertEquals(3, loader.fetchIssueCount(context));
        // loadIssues without the flag returns one entry while the full list has three.
        assertEquals(1, loader.loadIssues(context, false).size());
    }

    @Test
    public void accountsSignInAndAddTheFreeIssue() {
        // Sign-in fails before the account exists; creation succeeds once and is refused the
        // second time for the same name.
        assertFalse(loader.login(context, "cacheloader", "secret"));
        assertTrue(loader.createAccount(context, "cacheloader", "secret", "r@example.com", "", true, false));
        assertFalse("a taken name is refused", loader.createAccount(context, "cacheloader", "other", "", "", false, false));
        assertTrue(loader.login(context, "cacheloader", "secret"));
        assertFalse(loader.login(context, "cacheloader", "wrong"));

        saveAccount("cacheloader", "secret");
        // With the account saved but nothing added, its own list is empty.
        assertTrue(loader.fetchIssues(context, true).isEmpty());
        // Only the free issue can be added: the paid summer issue is refused, while the spring
        // issue, priced 0, is added and then reads as purchased.
        assertFalse("a paid issue is not added", loader.addIssue(context, "summer-2026", true, ""));
        assertTrue(loader.addIssue(context, "spring-2026", true, ""));
        assertTrue(issue(0).purchased);
        assertFalse(issue(1).purchased);
        assertEquals(1, loader.fetchIssues(context, true).size());
    }

    @Test
    public void contentsLandInTheStore() {
        assertTrue(loader.loadContents(context, "summer-2026"));
        ContentsStore store = new ContentsStore(context).open();
        ArrayList contents = store.getContents("summer-2026");
        store.close();
        assertEquals(3, contents.size());
    }

    @Test
    public void loadFillsLinksArticlesAndGallery() {
        IssueObject summer = issue(1);
        // load runs twice on purpose; five stored links rather than ten shows a second load adds
        // no duplicate rows.
        loader.load(context, summer);
        loader.load(context, summer);

        IssueLinkStore links = new IssueLinkStore(context).open();
        Cursor cursor = links.queryLinks(summer.guid);
        assertEquals("page, url, video, gallery and media links, once", 5, cursor.getCount());
        cursor.close();
        assertEquals(3, links.getInteractiveLinks(summer.guid).size());
        links.close();

        ArticleStore articles = new ArticleStore(context).open();
        assertEquals(2, articles.getArticles(summer.guid, -1).size());
        articles.close();

        // Gallery images land under the issue title and the gallery name: three files, the first
        // of them non-empty.
        File gallery = new File(context.getExternalCacheDir(), "Summer Issue/gallery/photos");
        assertEquals(3, gallery.list().length);
        assertTrue(new File(gallery, "0000.bin").length() > 0);
    }

    @Test
    public void storeAndLicenceStandInsRefuse() throws Exception {
        // validateReceipt gives 2 when the server answers and refuses; the server-down test below
        // expects 1.
        assertEquals(2, loader.validateReceipt(context));
        AtomicReference<Boolean> result = new AtomicReference<>();
        // The callback receives success plus the server and local results. The AtomicReference
        // carries success out of the callback, and null means the callback has not run yet.
        new PurchaseManager(context, (success, server, local) -> result.set(success), new VerifierConfig())
                .savePurchase(true, true, issue(1));
        assertTrue(TestServer.waitFor(() -> result.get() != null));
        assertFalse(result.get());
        assertFalse("no key, no local verification", new CacheLoader(new VerifierConfig()).verifyLocally(context, "issue.summer"));
    }

    @Test
    public void analyticsHitsReachTheServer() throws Exception {
        // the helper is a process-wide singleton; Robolectric keeps it across tests, so it is rebuilt for this app
        java.lang.reflect.Field instance = ProgressDialogHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static field makes getInstance build a new helper with this context and
        // these arguments.
        instance.set(null, null);
        ProgressDialogHelper helper = ProgressDialogHelper.getInstance(context, "app", "1", "UA-1");
        // Only hits recorded after this mark are counted, since the list may already hold hits
        // from earlier calls.
        int before = server.hits.size();
        helper.trackRead("Spring Issue");
        helper.trackHome();
        helper.dispatch();
        // Dispatching twice must not send a hit twice, so each path is expected exactly once.
        helper.dispatch();
        java.util.List<String> sent = server.hits.subList(before, server.hits.size());
        assertEquals(1, java.util.Collections.frequency(sent, "app/1/read_Spring Issue"));
        assertEquals(1, java.util.Collections.frequency(sent, "app/1/home"));
    }

    @Test
    public void aServerThatIsDownGivesFailureValues() {
        // Each call is checked for its failure value: null lists, false results, 1 from
        // validateReceipt and an exception from fetchIssueCount.
        TestServer.serverDown();
        assertNull(loader.fetchIssues(context, false));
        assertNull(loader.loadIssues(context, false));
        assertFalse(loader.login(context, "a", "b"));
        assertFalse(loader.loadContents(context, "spring-2026"));
        assertEquals(1, loader.validateReceipt(context));
        try {
            loader.fetchIssueCount(context);
            fail("a count that cannot be had throws");
        } catch (Exception expected) {
        }
    }
}
