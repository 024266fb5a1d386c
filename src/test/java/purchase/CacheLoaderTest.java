package purchase;

import android.content.Context;
import android.preference.PreferenceManager;

import customobjects.IssueObject;
import data.ContentsStore;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import support.TestServer;

import java.util.ArrayList;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CacheLoaderTest {

    private TestServer server;
    private Context context;
    private final CacheLoader loader = new CacheLoader((app.analytics.ProgressDialogHelper) null);

    @Before
    public void start() throws Exception {
        server = new TestServer();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.server.stop();
    }

    @Test
    public void storeListAndCount() throws Exception {
        ArrayList issues = loader.fetchIssues(context, false);
        assertEquals(3, issues.size());
        IssueObject first = (IssueObject) issues.get(0);
        assertEquals("Spring Issue", first.title);
        assertEquals(server.url + "/issues/spring-2026/", first.coverUrl);
        assertEquals(3, loader.fetchIssueCount(context));
    }
}
