package support;

import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import android.content.ComponentName;

import app.analytics.ProgressDialogHelper;
import customobjects.IssueObject;
import data.IssueLinkStore;
import data.IssueStore;
import downloaders.DownloadService;
import purchase.CacheLoader;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import feedserver.FeedServer;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * One stub feed server on a free port for all tests (the app keeps some settings in statics);
 * each test points the app's "serverurl" setting at it.
 */
public final class TestServer {

    /**
     * Kept static so that one server outlives single tests and is started only once per run.
     */
    private static FeedServer server;
    private static String url;

    /** Starts the server once and points the setting at it; returns the server. */
    public static synchronized FeedServer start() throws Exception {
        if (server == null) {
            // Set before the server is built. Headless mode keeps AWT from asking for a display.
            System.setProperty("java.awt.headless", "true");
            server = new FeedServer();
            // Port 0 lets the system choose a free port. start returns the port actually bound.
            url = "http://127.0.0.1:" + server.start(0);
        }
        // Written on every call, not only the first, because app preferences do not carry over
        // between tests.
        setServer(url);
        // the device's shared storage, where the issue cache lives, is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return server;
    }

    public static String url() {
        return url;
    }

    public static void setServer(String serverUrl) {
        // commit writes synchronously, so code run next reads the new URL.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("serverurl", serverUrl).commit();
    }

    /** Points the app at a port where no server listens. */
    public static void serverDown() {
        setServer("http://127.0.0.1:9");
    }

    /**
     * Creates the download service and lets bindService hand its binder to the app, as Android
     * does for a bound service.
     */
    public static DownloadService bindDownloadService() {
        // setupService creates the service and runs its onCreate.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DownloadService.class), service.onBind(null));
        return service;
    }

    /** The server's issue at the index, as the app reads it. */
    public static IssueObject issue(int index) {
        // No progress helper is passed. The index refers to the list in the order fetchIssues
        // returns it.
        return (IssueObject) new CacheLoader((ProgressDialogHelper) null).fetchIssues(RuntimeEnvironment.getApplication(), false).get(index);
    }

    /** Downloads the server's issue at the index through the download service, as the app does. */
    public static IssueObject downloadIssue(int index) {
        IssueObject issue = issue(index);
        DownloadService service = bindDownloadService();
        service.queueIssue(issue);
        // Throws, so a stuck download fails the calling test at once instead of at a later
        // assertion.
        if (!waitFor(() -> service.getQueueSize() == 0)) throw new AssertionError("download did not end");
        IssueStore store = new IssueStore(RuntimeEnvironment.getApplication()).open();
        store.saveIssue(issue.title, issue.guid, issue.pageCount, issue.previewPages, issue.synopsis, issue.coverUrl,
                issue.issueNo, true, issue.price, issue.sku, issue.categoryOrder, issue.categoryName);
        store.close();
        IssueLinkStore links = new IssueLinkStore(RuntimeEnvironment.getApplication()).open();
        // Waits for the issue's three interactive links to be stored. The result of the wait is
        // not checked.
        waitFor(() -> links.getInteractiveLinks(issue.guid).size() == 3);
        links.close();
        return issue;
    }

    /** How many files under the folder this process holds open now, read from /proc/self/fd. */
    public static int openFiles(java.io.File folder) throws java.io.IOException {
        int open = 0;
        for (java.io.File fd : new java.io.File("/proc/self/fd").listFiles()) {
            try {
                // Each fd entry is a link to the opened path. It is compared against the canonical
                // folder so links through symlinked paths still match.
                if (java.nio.file.Files.readSymbolicLink(fd.toPath()).startsWith(folder.getCanonicalFile().toPath())) open++;
            } catch (java.io.IOException closedMeanwhile) {
            }
        }
        return open;
    }

    /** Runs the main looper until the condition holds, for fifteen seconds at most. */
    public static boolean waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because the download runs on real threads while the
        // main looper is idled by hand.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                // The pause gives background threads time to progress. An interrupt ends the wait
                // as failed.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }
}
