/*
 * Robolectric tests for the library's bookmark and multimedia views, run against the stub server
 * with the download service bound before each test. Issues are downloaded or saved with TestServer
 * and the stores. Bookmarks are written straight to BookmarkStore. Selecting an action-bar
 * navigation item swaps in a view fragment. Inside that fragment, tapping an issue row replaces
 * the issue list with that issue's items in the child container. The tests check the started
 * intents, action-mode menu actions and files in the cache.
 */
package ui;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.VideoView;

import com.app.res.Ids;
import com.reader.app.R;
import customobjects.IssueObject;
import data.BookmarkStore;
import data.IssueStore;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import reader.ReadMagazine;
import support.TestServer;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookmarksMultimediaTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void start() throws Exception {
        TestServer.start();
        // Binds the service for every test, so downloads and the reader can reach its binder.
        TestServer.bindDownloadService();
    }

    /**
     * Stores a bookmark at the zero-based page, labelled with the one-based number: page 3 becomes
     * "Page 4". The thumbnail path is the issue's cover URL plus "low/0000.jpg".
     */
    private static void bookmark(IssueObject issue, int page) {
        BookmarkStore store = new BookmarkStore(RuntimeEnvironment.getApplication()).open();
        store.addBookmark(issue.guid, issue.title, page, "Page " + (page + 1), issue.coverUrl + "low/0000.jpg");
        store.close();
    }

    /** Opens the library's view at the navigation position and returns its shown child fragment. */
    private static Fragment openView(LibraryIssues library, int position) {
        // Selecting a navigation item swaps the view fragment. The looper is idled so the fragment
        // transaction is done before the lookup.
        library.getSupportActionBar().setSelectedNavigationItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment view = library.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        return view.getChildFragmentManager().findFragmentById(R.id.child_container);
    }

    private static Fragment tapIssue(Fragment magazines, int position) {
        ((ListView) magazines.getView().findViewById(R.id.fragment_list)).performItemClick(null, position, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped issue's fragment replaces the list in the parent's child container, so it is
        // looked up there.
        return magazines.getParentFragment().getChildFragmentManager().findFragmentById(R.id.child_container);
    }

    @Test
    public void bookmarkedPagesOpenTheReaderAtTheirPageOrTheLibrary() {
        // The first issue is fully downloaded. The second is only saved to IssueStore as
        // purchased, with no pages on disk.
        IssueObject summer = TestServer.downloadIssue(1);
        IssueObject autumn = TestServer.issue(2);
        IssueStore store = new IssueStore(context).open();
        store.saveIssue(autumn.title, autumn.guid, autumn.pageCount, autumn.previewPages, autumn.synopsis, autumn.coverUrl,
                autumn.issueNo, true, autumn.price, autumn.sku, autumn.categoryOrder, autumn.categoryName);
        store.close();
        bookmark(summer, 3);
        bookmark(autumn, 1);
        LibraryIssues library = Robolectric.buildActivity(LibraryIssues.class).setup().get();

        // Navigation position 1 is the bookmarks view, which lists each issue that has bookmarks.
        Fragment magazines = openView(library, 1);
        assertEquals(2, ((ListView) magazines.getView().findViewById(R.id.fragment_list)).getCount());
        // Row 1 is expected to be the downloaded issue, and row 0 the one that was only saved.
        BookmarksFragment.BookmarksPagesFragment pages = (BookmarksFragment.BookmarksPagesFragment) tapIssue(magazines, 1);
        assertEquals(summer.guid, pages.issue.guid);
        assertEquals(1, pages.listView.getCount());
        pages.listView.performItemClick(null, 0, 0);
        Intent reader = shadowOf(library).getNextStartedActivity();
        assertEquals(ReadMagazine.class.getName(), reader.getComponent().getClassName());
        // The reader receives the bookmark's zero-based page unchanged.
        assertEquals(3, reader.getIntExtra("page", -1));

        // Popping the child back stack restores the issue list. The list fragment is looked up
        // again rather than reused.
        library.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getChildFragmentManager().popBackStackImmediate();
        magazines = library.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().findFragmentById(R.id.child_container);
        pages = (BookmarksFragment.BookmarksPagesFragment) tapIssue(magazines, 0);
        pages.listView.performItemClick(null, 0, 0);
        // A bookmark of an issue that is not downloaded opens the library instead of the reader.
        assertEquals("not downloaded: the library", LibraryIssues.class.getName(),
                shadowOf(library).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deletingCheckedBookmarksRemovesThem() {
        IssueObject summer = TestServer.downloadIssue(1);
        bookmark(summer, 1);
        bookmark(summer, 3);
        bookmark(summer, 4);
        LibraryIssues library = Robolectric.buildActivity(LibraryIssues.class).setup().get();
        BookmarksFragment.BookmarksPagesFragment pages = (BookmarksFragment.BookmarksPagesFragment) tapIssue(openView(library, 1), 0);
        assertEquals(3, pages.listView.getCount());
        // Bookmarks at pages 1, 3 and 4 are listed in that order. Checking rows 0 and 2 and then
        // deleting leaves only page 3.
        pages.listView.setItemChecked(0, true);
        pages.listView.setItemChecked(2, true);
        // Delete is invoked through the multi-choice mode's menu, as the action-bar button would
        // do.
        BookmarksFragment.MultiChoiceMode.getMenu().performIdentifierAction(Ids.actionDelete, 0);
        assertEquals(1, pages.listView.getCount());
        BookmarkStore store = new BookmarkStore(context).open();
        assertEquals(3, ((customobjects.NamedCount) store.getBookmarks(summer.guid).get(0)).position);
        store.close();
    }

    @Test
    public void videoIsListedDownloadedPlayedAndDeleted() {
        IssueObject summer = TestServer.downloadIssue(1);
        LibraryIssues library = Robolectric.buildActivity(LibraryIssues.class).setup().get();
        // Navigation position 2 is the multimedia view, which lists the one downloaded issue.
        Fragment magazines = openView(library, 2);
        assertEquals(1, ((ListView) magazines.getView().findViewById(R.id.fragment_list)).getCount());
        MultiMediaFragment.MultiMediaItemsFragment items = (MultiMediaFragment.MultiMediaItemsFragment) tapIssue(magazines, 0);
        assertEquals("a video, a gallery and a media link", 3, items.listView.getCount());
        // The video is cached under the issue's title and the video's file name, and does not
        // exist before the download action.
        File video = new File(context.getExternalCacheDir(), "Summer Issue/video/summer-2026.mp4");
        assertFalse(video.exists());

        // Checking a row starts the action mode whose menu holds the download and delete actions.
        items.listView.setItemChecked(0, true);
        MultiMediaFragment.actionMode.getMenu().performIdentifierAction(Ids.actionDownload, 0);
        // The download ends with a toast naming the video, so the test waits for that text before
        // checking the file.
        assertTrue(TestServer.waitFor(() -> "Video downloaded - Making of".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(video.exists());

        items.listView.performItemClick(null, 0, 0);
        Intent play = shadowOf(library).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), play.getComponent().getClassName());
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, play).setup().get();
        // The player is handed the cached file's path, not the remote URL.
        assertEquals(video.getPath(), shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());

        // The row is checked again to bring back the action mode before deleting.
        items.listView.setItemChecked(0, true);
        assertTrue("a video of 1 MB or more can be deleted", MultiMediaFragment.actionMode.getMenu().findItem(Ids.actionDelete).isVisible());
        MultiMediaFragment.actionMode.getMenu().performIdentifierAction(Ids.actionDelete, 0);
        // The delete runs asynchronously, so the test waits until the file is gone.
        assertTrue(TestServer.waitFor(() -> !video.exists()));
    }
}
