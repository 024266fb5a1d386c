/*
 * Robolectric tests for the magazine reader, run against the stub feed server that the @Before
 * step starts and points the app at. Most tests first download an issue through the download
 * service with TestServer, then launch ReadMagazine with that issue in the "issueobject" extra.
 * Page state is read from the static ReadMagazine.pager and pageCount, not from the activity
 * instance. Screens started for a result, such as Contents and ReaderBookmarks, are built
 * separately. Their result code and intent are then handed back with receiveResult, because
 * Robolectric does not return them on its own. The main looper is idled after actions whose
 * effects are posted rather than applied at once.
 */
package reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.reader.app.R;
import customobjects.IssueObject;
import downloaders.DownloadService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import support.TestServer;
import ui.VideoPlayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadMagazineTest {

    /**
     * The Robolectric application, used as the context for every intent built in these tests.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        // Starts the server only on the first call but resets the "serverurl" setting every time.
        // It must run before any issue is fetched or downloaded.
        TestServer.start();
    }

    /**
     * Runs the reader through setup() (create, start, resume, visible), then idles the main looper
     * so work posted during startup is done before any assertion.
     */
    private ReadMagazine open(IssueObject issue) {
        Intent intent = new Intent(context, ReadMagazine.class).putExtra("issueobject", issue);
        ReadMagazine reader = Robolectric.buildActivity(ReadMagazine.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return reader;
    }

    @Test
    public void downloadedIssueOpensOnItsFirstPageAndMoves() {
        // Index 1 is the second issue in the server's list. The call returns only after the
        // download queue is empty and three interactive links are stored for the issue.
        IssueObject issue = TestServer.downloadIssue(1);
        ReadMagazine reader = open(issue);
        assertEquals(0, ReadMagazine.pager.getCurrentPosition());
        // A non-null bitmap for the first page shows that the page was cached by the download and
        // can be read from disk.
        assertNotNull(ReadMagazine.loadPageBitmap(0, 0));
        assertEquals(6, ReadMagazine.pageCount);

        // One left swipe advances the pager by exactly one index, from 0 to 1.
        PagerTest.swipeLeft(ReadMagazine.pager);
        assertEquals(1, ReadMagazine.pager.getCurrentPosition());

        SeekBar seekBar = (SeekBar) reader.findViewById(R.id.seek_bar);
        // Calls the listener directly with progress 4 marked as a user change. The test then idles
        // and clicks the page label before checking that the pager reached index 4.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 4, true);
        shadowOf(Looper.getMainLooper()).idle();
        reader.findViewById(R.id.page_label_text).performClick();
        assertEquals(4, ReadMagazine.pager.getCurrentPosition());

        // The page strip has one thumbnail per page, so its adapter count matches pageCount.
        GridView strip = (GridView) reader.findViewById(R.id.page_bar);
        assertEquals(6, strip.getAdapter().getCount());
        // Builds the view for position 0, then passes it as the recycled view for position 1. This
        // checks that padding set for an even position does not leak into an odd one.
        View odd = strip.getAdapter().getView(1, strip.getAdapter().getView(0, null, strip), strip);
        assertEquals("a recycled even page's padding is cleared", 0, odd.findViewById(R.id.thumbnail_image).getPaddingRight());
        // Clicks the thumbnail at position 2 (id 2), which moves the pager straight to index 2.
        strip.performItemClick(null, 2, 2);
        assertEquals(2, ReadMagazine.pager.getCurrentPosition());
    }

    @Test
    public void aTurnedReaderKeepsItsPage() {
        IssueObject issue = TestServer.downloadIssue(1);
        Intent intent = new Intent(context, ReadMagazine.class).putExtra("issueobject", issue);
        // The controller is kept, rather than using open(), because recreate() is called on it to
        // simulate rotation.
        ActivityController<ReadMagazine> reader = Robolectric.buildActivity(ReadMagazine.class, intent).setup();
        // Index 3 is the fourth page in portrait, where each pager position is one page.
        ReadMagazine.pager.setCurrentPosition(3);
        RuntimeEnvironment.setQualifiers("+land");
        reader.recreate();
        // In landscape each position is a two-page spread. Spread 0 holds pages 1 and 2, and
        // spread 1 holds pages 3 and 4, so page 4 maps to index 1.
        assertEquals("page 4 is in the spread of pages 3 and 4", 1, ReadMagazine.pager.getCurrentPosition());
        RuntimeEnvironment.setQualifiers("+port");
        reader.recreate();
        // Turning back to portrait opens the spread's first page, page 3, at index 2. The round
        // trip 3 → 1 → 2 therefore does not return to the starting index.
        assertEquals("the spread of pages 3 and 4 turns to page 3", 2, ReadMagazine.pager.getCurrentPosition());
    }

    @Test
    public void chaptersInEitherContentsViewJumpToTheirPage() {
        IssueObject issue = TestServer.downloadIssue(1);
        ReadMagazine reader = open(issue);
        ListView chapters = (ListView) reader.findViewById(R.id.chapter_list);
        // The chapter list gets its adapter asynchronously, so the test pumps the looper until it
        // exists.
        assertTrue(TestServer.waitFor(() -> chapters.getAdapter() != null));
        // Made visible first so that the later check can show that choosing a chapter hides the
        // list again.
        chapters.setVisibility(View.VISIBLE);
        // Stays 0 if no chapter starts on page 3. Otherwise the loop keeps the last matching row.
        int feature = 0;
        for (int i = 0; i < chapters.getAdapter().getCount(); i++) {
            // ItemRef.page is one-based, so page 3 is pager index 2.
            if (((customobjects.ItemRef) chapters.getAdapter().getItem(i)).page == 3) feature = i;
        }
        chapters.performItemClick(null, feature, 0);
        assertEquals("page 3 is the third page", 2, ReadMagazine.pager.getCurrentPosition());
        assertEquals(View.GONE, chapters.getVisibility());

        reader.findViewById(R.id.contents_button).performClick();
        // The contents button starts the Contents activity. Its intent is captured and used to
        // build that screen.
        Intent started = shadowOf(reader).getNextStartedActivity();
        assertEquals(Contents.class.getName(), started.getComponent().getClassName());
        Contents contents = Robolectric.buildActivity(Contents.class, started).setup().get();
        // The Contents list is also filled asynchronously.
        assertTrue(TestServer.waitFor(() -> contents.issueList.getAdapter() != null));
        int reviews = 0;
        for (int i = 0; i < contents.issueList.getCount(); i++) {
            if (((customobjects.ItemRef) contents.issueList.getItemAtPosition(i)).page == 5) reviews = i;
        }
        // Picking the row that starts on page 5 finishes Contents with a result that carries the
        // target page.
        contents.issueList.performItemClick(null, reviews, 0);
        assertTrue(contents.isFinishing());
        ShadowActivity shadowContents = shadowOf(contents);
        // Delivers Contents' result code and intent to the reader's result handler, which moves
        // the pager to index 4, page 5.
        shadowOf(reader).receiveResult(started, shadowContents.getResultCode(), shadowContents.getResultIntent());
        assertEquals(4, ReadMagazine.pager.getCurrentPosition());
    }

    @Test
    public void bookmarkedPageShowsInSectionsAndBookmarksAndJumpsBack() {
        IssueObject issue = TestServer.downloadIssue(1);
        ReadMagazine reader = open(issue);
        // Bookmarks the page at index 3. The section list should then hold exactly that one entry.
        ReadMagazine.pager.setCurrentPosition(3);
        reader.findViewById(R.id.bookmark_button).performClick();
        ListView sections = (ListView) reader.findViewById(R.id.section_list);
        assertTrue(TestServer.waitFor(() -> sections.getAdapter() != null && sections.getAdapter().getCount() == 1));
        // The pager is reset to 0 so that the jump back to 3 is observable.
        ReadMagazine.pager.setCurrentPosition(0);
        sections.performItemClick(null, 0, 0);
        assertEquals(3, ReadMagazine.pager.getCurrentPosition());

        ReadMagazine.pager.setCurrentPosition(0);
        // The bookmarks menu item starts ReaderBookmarks, which is built from the captured intent.
        shadowOf(reader).clickMenuItem(R.id.menu_bookmarks);
        Intent intent = shadowOf(reader).getNextStartedActivity();
        ReaderBookmarks bookmarks = Robolectric.buildActivity(ReaderBookmarks.class, intent).setup().get();
        GridView grid = (GridView) bookmarks.findViewById(R.id.bookmarks_grid);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        // Choosing a bookmark finishes with RESULT_FIRST_USER, and that result is then fed back to
        // the reader.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(bookmarks).getResultCode());
        shadowOf(reader).receiveResult(intent, shadowOf(bookmarks).getResultCode(), shadowOf(bookmarks).getResultIntent());
        assertEquals(3, ReadMagazine.pager.getCurrentPosition());
    }

    @Test
    public void issueStillDownloadingShowsProgressAndItsPagesAppear() {
        // Only fetches the issue's metadata. Unlike downloadIssue, nothing is stored on disk yet.
        IssueObject issue = TestServer.issue(2);
        // Binds the service before the reader opens, so the reader's bindService receives this
        // instance's binder.
        DownloadService service = TestServer.bindDownloadService();
        ReadMagazine reader = open(issue);
        android.widget.ProgressBar progress = (android.widget.ProgressBar) reader.findViewById(R.id.download_progress);
        // The bar stays hidden while nothing is queued for this issue.
        assertEquals(View.GONE, progress.getVisibility());
        assertNull(ReadMagazine.loadPageBitmap(0, 0));

        service.queueIssue(issue);
        // Calls the reader's connection callback directly with the binder, so the reader sees the
        // queued download at once.
        new ReadMagazineServiceConnection(reader).onServiceConnected(null, service.onBind(null));
        assertEquals("shown while the issue downloads", View.VISIBLE, progress.getVisibility());
        // Waits for the queue to drain, then idles so the progress and page updates posted to the
        // main thread are applied.
        assertTrue(TestServer.waitFor(() -> service.getQueueSize() == 0));
        shadowOf(Looper.getMainLooper()).idle();
        // More than half of the pages are counted as downloaded once the queue is empty.
        assertTrue(progress.getProgress() > 50);
        assertNotNull(ReadMagazine.loadPageBitmap(0, 0));
        assertEquals(6, ((GridView) reader.findViewById(R.id.page_bar)).getAdapter().getCount());
    }

    @Test
    public void hotSpotsOpenTheVideoPlayerAndTheGallery() {
        IssueObject issue = TestServer.downloadIssue(1);
        ReadMagazine reader = open(issue);
        // After each move the looper is idled so the pager's child views are laid out before their
        // hot spots are read.
        ReadMagazine.pager.setCurrentPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first hot spot of the pager's child at index 1, a MagazineView, and passes its
        // link to the reader's tap handler.
        reader.onHotSpotTap(((MagazineView) ReadMagazine.pager.getChildAt(1)).hotSpots.get(0).link);
        Intent video = shadowOf(reader).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), video.getComponent().getClassName());
        // The video URL is built from the stub server's base URL, so it follows the random port
        // chosen at startup.
        assertEquals(TestServer.url() + "/video/summer-2026.mp4", video.getStringExtra("videourl"));

        ReadMagazine.pager.setCurrentPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        reader.onHotSpotTap(((MagazineView) ReadMagazine.pager.getChildAt(1)).hotSpots.get(0).link);
        Intent gallery = shadowOf(reader).getNextStartedActivity();
        assertEquals(IssueGallery.class.getName(), gallery.getComponent().getClassName());
        // The gallery hot spot passes the issue title and the gallery name as extras.
        assertEquals("Summer Issue", gallery.getStringExtra("issuename"));
        assertEquals("photos", gallery.getStringExtra("galleryname"));
    }
}
