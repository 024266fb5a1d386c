/*
 * Drives the download service against the test server and polls until its queue drains. The first
 * test queues one issue, then checks that its pages, links and videos reach the external cache and
 * the link store. Two issues queued back to back must end up byte-identical to what the server
 * serves. A video from an unreachable address must be dropped without a completion message. The
 * bitmap loaders must leave no file open, and the notification builder must keep the icon and
 * flags it is given.
 */
package downloaders;

import android.content.Context;

import customobjects.IssueObject;
import data.IssueLinkStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import purchase.CacheLoader;
import storage.CacheUtils;
import support.TestServer;

import java.io.File;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // The test server is started before each test so the issue feed and its files are served.
        TestServer.start();
    }

    @Test
    public void queuedIssueDownloadsAllPagesLinksAndVideos() {
        // Turns on the downloadvideos preference so the video check below has a file to find;
        // commit writes it synchronously, before the issue is queued.
        android.preference.PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("downloadvideos", true).commit();
        // The third issue from the server's list, fetched with no progress helper.
        IssueObject issue = (IssueObject) new CacheLoader((app.analytics.ProgressDialogHelper) null).fetchIssues(context, false).get(2);
        DownloadService service = TestServer.bindDownloadService();
        service.queueIssue(issue);
        assertTrue(service.isQueued(issue.guid));
        // waitFor returns a boolean that the assertion checks, so a queue that never drains fails
        // the test instead of hanging it.
        assertTrue(TestServer.waitFor(() -> service.getQueueSize() == 0));
        assertEquals(100, CacheUtils.getDownloadPercent(context, issue.title, issue.pageCount));
        // Page five of the low-resolution set must be on disk under a folder named after the issue
        // title.
        assertTrue(new File(context.getExternalCacheDir(), issue.title + "/low/0005.bin").exists());
        // The video and the links are polled separately instead of being checked at once after the
        // queue empties.
        assertTrue(TestServer.waitFor(() -> CacheUtils.isVideoCached(context, issue.title, TestServer.url() + "/video/autumn-2026.mp4")));
        IssueLinkStore links = new IssueLinkStore(context).open();
        assertTrue(TestServer.waitFor(() -> links.getInteractiveLinks(issue.guid).size() == 3));
        links.close();
    }

    @Test
    public void anIssueQueuedDuringAnotherDownloadLeavesBothWhole() throws Exception {
        // Both issues are queued without waiting, so the second arrives while the first is still
        // downloading.
        IssueObject first = TestServer.issue(0), second = TestServer.issue(1);
        DownloadService service = TestServer.bindDownloadService();
        service.queueIssue(first);
        service.queueIssue(second);
        assertTrue(TestServer.waitFor(() -> service.getQueueSize() == 0));
        for (IssueObject issue : new IssueObject[]{first, second}) {
            for (int page = 0; page < issue.pageCount; page++) {
                // The page number is not padded past one digit, so this name holds for issues of
                // at most ten pages; page 3 gives high/0003.bin.
                String name = "high/000" + page + ".bin";
                // Each cached page is compared byte for byte with a fresh copy from the server, so
                // any page one download wrote over the other's shows as a mismatch.
                byte[] served = new java.net.URL(TestServer.url() + "/issues/" + issue.guid + "/" + name).openStream().readAllBytes();
                assertArrayEquals(issue.title + " " + name, served, java.nio.file.Files.readAllBytes(new File(context.getExternalCacheDir(), issue.title + "/" + name).toPath()));
            }
        }
    }

    @Test
    public void aVideoThatFailsToDownloadIsNotReportedDone() throws Exception {
        DownloadService service = TestServer.bindDownloadService();
        java.util.List<String> reported = new java.util.ArrayList<>();
        // Nothing is expected to answer at this address, so the download fails.
        String unreachable = "http://127.0.0.1:9/video/summer.mp4";
        // The handler records every videodownloaded value posted to it; an empty list afterwards
        // means no completion was reported.
        service.queueVideoDownload(unreachable, "Summer Issue", "Missing", new android.os.Handler(android.os.Looper.getMainLooper()) {
            public void handleMessage(android.os.Message message) {
                reported.add(message.getData().getString("videodownloaded"));
            }
        });
        // Waiting up to fifteen seconds for the video thread to end lets the failure run its
        // course before the queue and the cache are checked.
        service.videoThread.join(15000);
        assertEquals(0, service.videoQueue.size());
        assertTrue(reported.isEmpty());
        assertFalse(CacheUtils.isVideoCached(context, "Summer Issue", unreachable));
    }

    @Test
    public void theImageLoadersCloseEveryFileTheyRead() throws Exception {
        IssueObject issue = TestServer.issue(1);
        // A served page is copied into the cache so ThumbnailLoader reads it from a local file.
        File page = new File(context.getExternalCacheDir(), "page.bin");
        java.nio.file.Files.write(page.toPath(), new java.net.URL(TestServer.url() + "/issues/" + issue.guid + "/high/0000.bin").openStream().readAllBytes());
        ThumbnailLoader pages = new ThumbnailLoader(context);
        assertNotNull(pages.loadBitmap(page, 1, true));
        new ImageLoader(context, 1, false);
        assertNotNull(ImageLoader.downloadBitmap(issue.coverUrl + "low/0000.jpg"));
        new PreviewImageLoader(context, 0, false);
        assertNotNull(PreviewImageLoader.downloadBitmap(issue.coverUrl + "low/0000.jpg"));
        // openFiles counts handles still open under the cache directory, so any nonzero count
        // means a loader left a stream unclosed.
        assertEquals("files left open", 0, TestServer.openFiles(context.getExternalCacheDir()));
    }

    @Test
    public void notificationsKeepTheIconAndFlagsTheyAreGiven() {
        // setOngoing(false) and setAutoCancel(false) must leave both flags clear, while
        // setOnlyAlertOnce(true) must set its own flag.
        android.app.Notification shown = new com.notification.compat.NotificationCompatBuilder(context)
                .setIcon(android.R.drawable.stat_sys_download).setOngoing(false).setAutoCancel(false).setOnlyAlertOnce(true).buildNotification();
        assertEquals(android.R.drawable.stat_sys_download, shown.icon);
        assertEquals(0, shown.flags & (android.app.Notification.FLAG_ONGOING_EVENT | android.app.Notification.FLAG_AUTO_CANCEL));
        assertTrue((shown.flags & android.app.Notification.FLAG_ONLY_ALERT_ONCE) != 0);
    }
}
