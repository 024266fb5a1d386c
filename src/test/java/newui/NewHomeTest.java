/*
 * Opens the home screen against the test server and drives it through taps, dialogs and menu
 * items. Each test then checks which activity starts, what the download service queues and what
 * the billing store and server report. Most tests begin with openHome, which waits for the
 * server's three issues, and choose, which taps a row and presses a button in the options dialog
 * the tap raises. Paid purchases and subscriptions are expected to end unpaid, because the server
 * refuses verification even after the billing store marks an item paid.
 */
package newui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import billing.BillingStore;
import com.reader.app.R;
import data.IssueStore;
import downloaders.DownloadService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import reader.ReadMagazine;
import support.TestServer;
import ui.FreeIssue;
import ui.LibraryIssues;
import ui.Preview;
import ui.Settings;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewHomeTest {

    /**
     * Bound before each test so a test can see what was queued.
     */
    private DownloadService service;

    @Before
    public void start() throws Exception {
        TestServer.start();
        service = TestServer.bindDownloadService();
    }

    @After
    public void clearStore() {
        // clear is called statically, so paid marks set by one test would otherwise carry over to
        // the next.
        BillingStore.clear();
    }

    private NewHome openHome() {
        NewHome home = Robolectric.buildActivity(NewHome.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.home_list);
        // Three rows is the server's full list; waiting for exactly three keeps a test from
        // tapping before the feed has loaded.
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        return home;
    }

    /** Taps an issue of the list and answers the options dialog with the given button. */
    private void choose(NewHome home, int position, int button) {
        ListView list = (ListView) home.findViewById(R.id.home_list);
        // A null view is enough to fire the list's click listener, which shows the options dialog
        // read back just after.
        list.performItemClick(null, position, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        // Idling the main looper runs whatever the button's handler posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeListsTheServersIssues() {
        NewHome home = openHome();
        ListView list = (ListView) home.findViewById(R.id.home_list);
        // getView with no recycled view builds row 1 directly, so the check does not depend on the
        // list having laid out its children.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("Issue 2: Summer Issue", ((android.widget.TextView) row.findViewById(R.id.issue_label)).getText().toString());
    }

    @Test
    public void serverDownShowsTheErrorDialog() {
        // With the server down before the activity starts, the feed load fails and the generic
        // error dialog appears.
        TestServer.serverDown();
        Robolectric.buildActivity(NewHome.class).setup();
        assertTrue(TestServer.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null));
        assertEquals("The step failed.", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void openingTheFreeIssueQueuesItAndOpensTheReader() {
        NewHome home = openHome();
        // Row 0 is the free issue; its positive button opens it.
        choose(home, 0, DialogInterface.BUTTON_POSITIVE);
        Intent started = shadowOf(home).getNextStartedActivity();
        // Other activities may start first, so the started intents are walked until the reader
        // turns up or the queue runs out.
        while (started != null && !ReadMagazine.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals("spring-2026", ((customobjects.IssueObject) started.getParcelableExtra("issueobject")).guid);
        // The download may already have finished by now, so either a queued entry or the first
        // high page on disk passes.
        assertTrue(service.isQueued("spring-2026") || new File(home.getExternalCacheDir(), "Spring Issue/high/0000.bin").exists());
        IssueStore store = new IssueStore(home).open();
        assertTrue(store.hasIssue("spring-2026"));
        store.close();
    }

    @Test
    public void buyingAPaidIssueEndsUnpaidAndLeavesItLocked() {
        NewHome home = openHome();
        // Row 1 is the paid issue; its positive button leads to a confirmation whose positive
        // button is pressed next.
        choose(home, 1, DialogInterface.BUTTON_POSITIVE);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("nothing opens", shadowOf(home).getNextStartedActivity());
        assertEquals(0, service.getQueueSize());
        // The issue stays unpurchased and no cache folder for it exists.
        assertFalse(((customobjects.IssueObject) home.issues.get(1)).purchased);
        assertFalse(new File(home.getExternalCacheDir(), "Summer Issue").exists());

        // even a purchase the store reports must pass the server's verification, which refuses
        BillingStore.markPaid("issue.summer");
        choose(home, 1, DialogInterface.BUTTON_POSITIVE);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal arrives later as a toast, so its text is polled.
        assertTrue(TestServer.waitFor(() -> "Purchase failed".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void subscriptionEndsUnpaidAndTheReceiptCheckSaysInvalid() {
        NewHome home = openHome();
        // The subscribe item shows a list dialog, and the first choice is taken.
        shadowOf(home).clickMenuItem(R.id.menu_subscribe);
        AlertDialog choice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(choice).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.subscribed);

        // The subscription check goes to the server, whose answer comes back as a toast;
        // afterwards the subscribe item must still be visible.
        shadowOf(home).clickMenuItem(R.id.menu_check_subscription);
        assertTrue(TestServer.waitFor(() -> "No valid subscription found.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(home.subscribed);
        assertTrue(home.subscribeItem.isVisible());
    }

    @Test
    public void aStorePaidSubscriptionStillNeedsTheServersCheck() {
        NewHome home = openHome();
        // The subscription SKU read from resources is marked paid in the billing store before
        // subscribing.
        BillingStore.markPaid(home.getString(R.string.subscription_sku));
        shadowOf(home).clickMenuItem(R.id.menu_subscribe);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        assertTrue(TestServer.waitFor(() -> "No valid subscription found.".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(home.subscribed);
        // Because the subscription stayed unverified, tapping the paid issue still asks whether to
        // continue instead of opening it.
        choose(home, 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Do you want to continue?", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aTapAfterAFailedRefreshDoesNotThrow() {
        NewHome home = openHome();
        // The refresh fails with the server down and leaves issues null; the tap that follows has
        // no assertion, so the test passes as long as it throws nothing.
        TestServer.serverDown();
        shadowOf(home).clickMenuItem(R.id.menu_refresh);
        assertTrue(TestServer.waitFor(() -> home.issues == null));
        choose(home, 1, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void restoreFindsNothing() {
        NewHome home = openHome();
        shadowOf(home).clickMenuItem(R.id.menu_restore);
        // After restore, no activity starts, the user is not subscribed and nothing is queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.subscribed);
        assertEquals(0, service.getQueueSize());
    }

    @Test
    public void previewShowsTheDownloadedPages() {
        NewHome home = openHome();
        // The neutral button of the options dialog opens the preview.
        choose(home, 1, DialogInterface.BUTTON_NEUTRAL);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Preview.class.getName(), intent.getComponent().getClassName());
        Preview preview = Robolectric.buildActivity(Preview.class, intent).setup().get();
        android.widget.ProgressBar progress = (android.widget.ProgressBar) preview.findViewById(R.id.preview_progress);
        // The bar hides once loading ends. Its progress of 2 matches the mid pages 0 and 1 found
        // on disk, while mid page 2 is never fetched.
        assertTrue(TestServer.waitFor(() -> progress.getVisibility() == android.view.View.GONE));
        assertEquals(2, progress.getProgress());
        assertTrue(new File(preview.getExternalCacheDir(), "Summer Issue/mid/0001.bin").exists());
        assertFalse(new File(preview.getExternalCacheDir(), "Summer Issue/mid/0002.bin").exists());
    }

    @Test
    public void menuEntriesOpenTheirScreens() {
        NewHome home = openHome();
        // Menu items and the screens they should start are paired by index.
        int[] items = {R.id.menu_library, R.id.menu_free_issue, R.id.menu_settings};
        Class[] screens = {LibraryIssues.class, FreeIssue.class, Settings.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
