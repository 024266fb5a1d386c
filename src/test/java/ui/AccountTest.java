/*
 * Robolectric tests for the account screens and settings, run against the stub feed server.
 * Accounts that a test needs are created directly through CacheLoader.createAccount before the UI
 * signs in. The tests then check what lands in the default shared preferences and in each
 * activity's result. Dialog text is read from the latest AlertDialog. Where one screen returns to
 * another, results are passed along by hand with receiveResult, in the order the app would deliver
 * them.
 */
package ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.reader.app.R;
import customobjects.IssueObject;
import dialogs.TooltipPreferences;
import newui.About;
import newui.NewHome;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import purchase.CacheLoader;
import support.TestServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The default preferences, where a successful sign-in stores "username" and "password".
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void start() throws Exception {
        TestServer.start();
    }

    /**
     * Fills in both fields and taps sign-in, then returns at once. Callers wait for the screen to
     * finish or for the result dialog.
     */
    private AccountMain signIn(String user, String password) {
        AccountMain account = Robolectric.buildActivity(AccountMain.class).setup().get();
        account.usernameEdit.setText(user);
        account.passwordEdit.setText(password);
        account.findViewById(R.id.sign_in_button).performClick();
        return account;
    }

    /**
     * Reads the message of the last AlertDialog shown. It fails with a null pointer if no dialog
     * has been shown yet.
     */
    private static String latestDialogMessage() {
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void signingInStoresTheCredentialsAndAsksForARefresh() {
        // Creates the account on the server first, so the UI sign-in can succeed.
        new CacheLoader((app.analytics.ProgressDialogHelper) null).createAccount(context, "signer", "pw", "", "", false, false);
        AccountMain account = signIn("signer", "pw");
        // Sign-in completes asynchronously, so the looper is pumped until the activity finishes.
        assertTrue(TestServer.waitFor(account::isFinishing));
        assertEquals("signer", preferences.getString("username", null));
        assertEquals("pw", preferences.getString("password", null));
        assertEquals(1, shadowOf(account).getResultCode());
        // Result code 1 with "keyrefresh" set asks the calling screen to reload its issues.
        assertTrue(shadowOf(account).getResultIntent().getBooleanExtra("keyrefresh", false));
    }

    @Test
    public void signingInFromSettingsReloadsTheHomeIssuesFromTheServer() {
        NewHome home = Robolectric.buildActivity(NewHome.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.home_list);
        // The home list loads three issues from the server before the flow starts.
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        shadowOf(home).clickMenuItem(R.id.menu_settings);
        // Home starts Settings for a result, so the intent is taken from the for-result record and
        // used to build Settings.
        Intent toSettings = shadowOf(home).getNextStartedActivityForResult().intent;
        Settings settings = Robolectric.buildActivity(Settings.class, toSettings).setup().get();
        Preference account = settings.findPreference("account");
        account.getOnPreferenceClickListener().onPreferenceClick(account);
        Intent toAccount = shadowOf(settings).getNextStartedActivityForResult().intent;

        CacheLoader loader = new CacheLoader((app.analytics.ProgressDialogHelper) null);
        loader.createAccount(context, "reader", "pw", "", "", false, false);
        AccountMain signedIn = signIn("reader", "pw");
        assertTrue(TestServer.waitFor(signedIn::isFinishing));
        // An issue is added through the loader after sign-in. The first home item can then turn
        // purchased only if home reloads from the server.
        loader.addIssue(context, "spring-2026", true, "");
        // Passes the results along in order: AccountMain's to Settings, then, after Settings
        // finishes, Settings' to home.
        shadowOf(settings).receiveResult(toAccount, shadowOf(signedIn).getResultCode(), shadowOf(signedIn).getResultIntent());
        settings.finish();
        shadowOf(home).receiveResult(toSettings, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        // The reload is asynchronous, so the test waits for the first item to read as purchased.
        assertTrue(TestServer.waitFor(() -> ((IssueObject) list.getAdapter().getItem(0)).purchased));
    }

    @Test
    public void aWrongPasswordShowsTheErrorDialog() {
        new CacheLoader((app.analytics.ProgressDialogHelper) null).createAccount(context, "wrong-pw", "pw", "", "", false, false);
        AccountMain account = signIn("wrong-pw", "nope");
        // Waits until the "Please wait…" dialog is replaced by the outcome dialog.
        assertTrue(TestServer.waitFor(() -> !latestDialogMessage().equals("Please wait…")));
        assertEquals("Wrong username or password.", latestDialogMessage());
        assertFalse(account.isFinishing());
        // A failed sign-in leaves the screen open and stores no username.
        assertNull(preferences.getString("username", null));
    }

    /**
     * Fills in the form, opts in to the newsletter and submits through the keyboard's done action
     * on the password field. It then waits past the "Please wait…" dialog.
     */
    private AccountCreate create(String user) {
        AccountCreate create = Robolectric.buildActivity(AccountCreate.class).setup().get();
        create.usernameEdit.setText(user);
        create.emailEdit.setText(user + "@example.com");
        create.passwordEdit.setText("pw");
        create.newsletterOptIn.setChecked(true);
        create.passwordEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(TestServer.waitFor(() -> !latestDialogMessage().equals("Please wait…")));
        return create;
    }

    @Test
    public void creatingAnAccountAndKeepingTheCredentialsStoresThem() {
        AccountCreate create = create("creator");
        assertEquals("Account created. Keep the username and password on this device?", latestDialogMessage());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button keeps the credentials, and the idle lets the resulting work run
        // before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(create.isFinishing());
        assertEquals("creator", preferences.getString("username", null));
        // A direct login with the new credentials succeeds only if the server really created the
        // account.
        assertTrue(new CacheLoader((app.analytics.ProgressDialogHelper) null).login(context, "creator", "pw"));
    }

    @Test
    public void aRefusedCreationTellsTheUser() {
        // The name is registered beforehand, so creating it again through the form is refused.
        new CacheLoader((app.analytics.ProgressDialogHelper) null).createAccount(context, "taken", "pw", "", "", false, false);
        AccountCreate create = create("taken");
        assertEquals("The account could not be created.", latestDialogMessage());
        assertFalse(create.isFinishing());
        assertNull(preferences.getString("username", null));
    }

    @Test
    public void settingsOpenAboutAndAccountAndTheirSwitchesChangeTheSettings() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        Preference about = settings.findPreference("about");
        about.getOnPreferenceClickListener().onPreferenceClick(about);
        Intent aboutIntent = shadowOf(settings).getNextStartedActivity();
        assertEquals(About.class.getName(), aboutIntent.getComponent().getClassName());
        About aboutScreen = Robolectric.buildActivity(About.class, aboutIntent).setup().get();
        // The About screen shows the app name and version text on two lines.
        assertEquals("Magazine\nVersion 1.0", ((TextView) aboutScreen.findViewById(R.id.about_text)).getText().toString());

        Preference account = settings.findPreference("account");
        account.getOnPreferenceClickListener().onPreferenceClick(account);
        // Clicking the account preference starts the sign-in screen AccountMain.
        assertEquals(AccountMain.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        ((CheckBoxPreference) settings.findPreference("showtooltips")).setChecked(false);
        ((CheckBoxPreference) settings.findPreference("downloadvideos")).setChecked(true);
        // Checking or unchecking a checkbox preference writes its value straight to the default
        // preferences.
        assertTrue(preferences.getBoolean("downloadvideos", false));
        assertFalse(preferences.getBoolean("showtooltips", true));
        // This may be null if no dialog has been shown yet. Only identity is compared.
        android.app.Dialog before = ShadowAlertDialog.getLatestDialog();
        TooltipPreferences.showPurchaseTip(settings, false);
        // With tips turned off, showPurchaseTip shows no new dialog, so the latest dialog stays
        // the same object.
        assertSame("tips are off", before, ShadowAlertDialog.getLatestDialog());
        ((CheckBoxPreference) settings.findPreference("showtooltips")).setChecked(true);
        TooltipPreferences.showPurchaseTip(settings, false);
        // With tips back on, the same call shows a new dialog.
        assertNotSame(before, ShadowAlertDialog.getLatestDialog());
    }
}
