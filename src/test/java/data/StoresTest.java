/*
 * Exercises the local stores for issues, bookmarks, table-of-contents entries and interactive
 * links. Each test opens one store, writes rows, reads them back and closes it. Together the tests
 * pin down the keying rules: an issue saved again under the same guid replaces its row, and a
 * content page saved twice keeps one row. A bookmark for an issue and page already marked is
 * refused. Only some link kinds come back from the reader's query.
 */
package data;

import android.content.Context;

import customobjects.BannerLayout;
import customobjects.IssueObject;
import customobjects.ItemRef;
import customobjects.NamedCount;
import customobjects.PromoLink;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /**
     * Every store in these tests is opened on the Robolectric application.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void issueStoreRoundTripAndOverwriteByGuid() {
        // open returns the store itself, so construction and opening chain; each test closes the
        // store at its end.
        IssueStore store = new IssueStore(context).open();
        assertFalse(store.hasIssue("g1"));
        store.saveIssue("First", "g1", 6, 2, "About", "http://s/issues/g1/", 1, true, 0, "sku1", 1, "2026");
        store.saveIssue("Second", "g2", 8, 2, "More", "http://s/issues/g2/", 2, false, 299, "sku2", 2, "2026");
        // Saving g1 again with a new title and seven pages replaces its earlier row instead of
        // adding one, which the size of two below confirms.
        store.saveIssue("First again", "g1", 7, 2, "About", "http://s/issues/g1/", 1, true, 0, "sku1", 1, "2026");
        assertTrue(store.hasIssue("g1"));
        ArrayList all = store.getAllIssues();
        assertEquals(2, all.size());
        // Index 0 holds g2, not the re-saved g1, so the listing order does not follow the time of
        // the last save.
        IssueObject newest = (IssueObject) all.get(0);
        assertEquals("g2", newest.guid);
        IssueObject first = store.getIssue("g1");
        assertEquals("First again", first.title);
        assertEquals(7, first.pageCount);
        assertEquals("http://s/issues/g1/", first.coverUrl);
        store.close();
    }

    @Test
    public void aPageIsBookmarkedOnlyOnce() {
        BookmarkStore store = new BookmarkStore(context).open();
        // A first bookmark gives a non-negative result; the same issue and page a second time
        // gives -1 and stores nothing.
        assertTrue(store.addBookmark("g1", "First", 3, "Page 4", "c") >= 0);
        assertEquals(-1, store.addBookmark("g1", "First", 3, "Page 4", "c"));
        store.addBookmark("g1", "First", 1, "Page 2", "c");
        store.addBookmark("g2", "Second", 0, "Page 1", "c2");
        // Only g1's two pages come back, and page 1 is listed before page 3 although it was added
        // after it.
        ArrayList pages = store.getBookmarks("g1");
        assertEquals(2, pages.size());
        assertEquals(1, ((NamedCount) pages.get(0)).position);
        // One entry per bookmarked issue, with First listed before Second.
        ArrayList issues = store.getBookmarkedIssues();
        assertEquals(2, issues.size());
        assertEquals("First", ((PromoLink) issues.get(0)).title);
        // Removal reports true only when a row was there; the repeat finds nothing and reports
        // false.
        assertTrue(store.removeBookmark("g1", 3));
        assertFalse(store.removeBookmark("g1", 3));
        assertEquals(1, store.getBookmarks("g1").size());
        store.close();
    }

    @Test
    public void contentsRoundTripOverwritesAPage() {
        ContentsStore store = new ContentsStore(context).open();
        store.saveContent("g1", 1, "Cover", "first");
        // Page 1 saved twice keeps one row carrying the later description; a null description is
        // accepted for page 3.
        store.saveContent("g1", 1, "Cover", "second");
        store.saveContent("g1", 3, "Feature", null);
        ArrayList contents = store.getContents("g1");
        assertEquals(2, contents.size());
        // The loop finds page 1 wherever it sits, so the check does not rely on the order of the
        // list.
        for (Object o : contents) {
            ItemRef item = (ItemRef) o;
            if (item.page == 1) assertEquals("second", item.description);
        }
        store.close();
    }

    @Test
    public void linkTypesReadBackAsTheReaderNeedsThem() {
        IssueLinkStore store = new IssueLinkStore(context).open();
        // Five links for g1, one of each kind. Page and URL links sit on page 0, and video,
        // gallery and media links on pages 1 to 3. The second float is read back as right, and of
        // the three ints after the target the middle one is read back as green.
        store.addPageLink("First", "g1", "c", 0, 0.1f, 0.5f, 0.1f, 0.3f, 3, 1, 2, 3, 0);
        store.addUrlLink("First", "g1", "c", 0, 0.1f, 0.5f, 0.1f, 0.3f, "http://x/", 1, 2, 3, 0);
        store.addVideoLink("First", "g1", "c", 1, 0.1f, 0.5f, 0.1f, 0.3f, "http://s/video/a.mp4", "Making of", 4, 5, 6, 0);
        store.addGalleryLink("First", "g1", "c", 2, 0.1f, 0.5f, 0.1f, 0.3f, "g", "photos", 1, 2, 3, 0);
        store.addMediaLink("First", "g1", "c", 3, 0.1f, 0.5f, 0.1f, 0.3f, "http://s/video/b.mp4", "Interview", 1, 2, 3, 0);
        // getInteractiveLinks leaves out the page and URL links and returns video, gallery and
        // media in that order, with linkType 2, 3 and 1 respectively.
        ArrayList links = store.getInteractiveLinks("g1");
        assertEquals(3, links.size());
        BannerLayout video = (BannerLayout) links.get(0);
        assertEquals(2, video.linkType);
        assertEquals("http://s/video/a.mp4", video.videoUrl);
        assertEquals("Making of", video.videoTitle);
        assertEquals(1, video.page);
        assertEquals(0.5f, video.right, 0.001f);
        assertEquals(5, video.green);
        BannerLayout gallery = (BannerLayout) links.get(1);
        assertEquals(3, gallery.linkType);
        assertEquals("photos", gallery.galleryName);
        BannerLayout media = (BannerLayout) links.get(2);
        assertEquals(1, media.linkType);
        assertEquals("the media row carries its URL", "http://s/video/b.mp4", media.mediaUrl);
        // g1 is counted once among linked issues despite its five links, and deleteLinks reports
        // all five rows removed.
        assertEquals(1, store.getLinkedIssues().size());
        assertEquals(5, store.deleteLinks("g1"));
        store.close();
    }
}
