package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.app.res.Ids;
import com.reader.app.R;
import customobjects.IssueObject;
import data.IssueLinkStore;
import data.IssueStore;
import downloaders.DownloadService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import purchase.CacheLoader;
import reader.ReadMagazine;
import storage.CacheUtils;
import support.TestServer;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DownloadService service;

    @Before
    public void start() throws Exception {
        TestServer.start();
        service = TestServer.bindDownloadService();
    }

    private LibraryIssues openLibrary(int rows) {
        LibraryIssues library = Robolectric.buildActivity(LibraryIssues.class).setup().get();
        assertTrue(TestServer.waitFor(() -> library.listView.getCount() == rows));
        return library;
    }

    private static void tap(LibraryIssues library, int position) {
        View row = library.adapter.getView(position, null, library.listView);
        library.listView.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signIn(String user) {
        new CacheLoader((app.analytics.ProgressDialogHelper) null).createAccount(context, user, "pw", "", "", false, false);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", user).putString("password", "pw").commit();
    }

    @Test
    public void tapOnADownloadedIssueOpensTheReader() {
        IssueObject issue = TestServer.downloadIssue(1);
        LibraryIssues library = openLibrary(1);
        assertEquals("Summer Issue", ((IssueObject) library.adapter.getItem(0)).title);
        tap(library, 0);
        Intent started = shadowOf(library).getNextStartedActivity();
        assertEquals(ReadMagazine.class.getName(), started.getComponent().getClassName());
        assertEquals(issue.guid, ((IssueObject) started.getParcelableExtra("issueobject")).guid);
    }

    @Test
    public void tapOnAnOwnedIssueNotDownloadedDownloadsItsPagesAndLinks() {
        signIn("library-owner");
        new CacheLoader((app.analytics.ProgressDialogHelper) null).addIssue(context, "spring-2026", true, "");
        LibraryIssues library = openLibrary(1);
        tap(library, 0);
        assertTrue(TestServer.waitFor(() -> CacheUtils.getDownloadPercent(context, "Spring Issue", 6) == 100 && service.getQueueSize() == 0));
        assertTrue(new File(context.getExternalCacheDir(), "Spring Issue/low/0005.bin").exists());
        IssueLinkStore links = new IssueLinkStore(context).open();
        assertTrue(TestServer.waitFor(() -> links.getInteractiveLinks("spring-2026").size() == 3));
        links.close();
        IssueStore store = new IssueStore(context).open();
        assertTrue("saved to the library", store.hasIssue("spring-2026"));
        store.close();
    }

    @Test
    public void offlineTapShowsTheNoConnectionDialog() {
        IssueObject issue = TestServer.issue(2);
        IssueStore store = new IssueStore(context).open();
        store.saveIssue(issue.title, issue.guid, issue.pageCount, issue.previewPages, issue.synopsis, issue.coverUrl,
                issue.issueNo, true, issue.price, issue.sku, issue.categoryOrder, issue.categoryName);
        store.close();
        LibraryIssues library = openLibrary(1);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(library, 0);
        assertEquals("No connection to the server.", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertNull(shadowOf(library).getNextStartedActivity());
    }

    @Test
    public void deletingOneAndSeveralIssuesRemovesTheirCaches() {
        TestServer.downloadIssue(0);
        TestServer.downloadIssue(1);
        TestServer.downloadIssue(2);
        LibraryIssues library = openLibrary(3);

        library.listView.setItemChecked(0, true);
        assertNotNull(library.actionMode);
        library.actionMode.getMenu().performIdentifierAction(Ids.actionDelete, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String first = ((IssueObject) library.adapter.getItem(0)).title;
        assertTrue(TestServer.waitFor(() -> !new File(context.getExternalCacheDir(), first).exists()));

        library.listView.setItemChecked(1, true);
        library.listView.setItemChecked(2, true);
        library.actionMode.getMenu().performIdentifierAction(Ids.actionDelete, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestServer.waitFor(() -> context.getExternalCacheDir().list((d, n) -> n.endsWith("Issue")).length == 0));
        assertEquals(3, library.listView.getCount());
        assertEquals("0%", ((android.widget.TextView) library.adapter.getView(2, null, library.listView).findViewById(Ids.issueDescription)).getText().toString());
    }

    @Test
    public void navigationShowsTheBookmarksAndMultimediaViews() {
        LibraryIssues library = openLibrary(0);
        library.getSupportActionBar().setSelectedNavigationItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, library.listView.getVisibility());
        assertTrue(library.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof BookmarksFragment);
        library.getSupportActionBar().setSelectedNavigationItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(library.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MultiMediaFragment);
        library.getSupportActionBar().setSelectedNavigationItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, library.listView.getVisibility());
    }

    @Test
    public void freeIssueIsListedAndAddingItMakesItOwned() {
        FreeIssue free = Robolectric.buildActivity(FreeIssue.class).setup().get();
        assertTrue(TestServer.waitFor(() -> free.listView.getAdapter() != null));
        assertEquals(1, free.listView.getAdapter().getCount());
        free.listView.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestServer.waitFor(() -> "Error adding free issue, please try again".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse("signed out, the screen stays open", free.isFinishing());
        signIn("free-reader");
        free.listView.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestServer.waitFor(free::isFinishing));
        IssueObject spring = (IssueObject) new CacheLoader((app.analytics.ProgressDialogHelper) null).fetchIssues(context, true).get(0);
        assertEquals("spring-2026", spring.guid);
        assertTrue(spring.purchased);
    }
}
