/*
 * Signs in off the UI thread and applies the outcome to the AccountMain screen. doInBackground
 * checks the username and password through a CacheLoader and returns a Boolean. onPostExecute
 * closes the progress dialog. On success it stores the credentials in default shared preferences
 * and finishes with a refresh result. On failure it shows a cancelable alert whose OK button uses
 * DismissDialogListener.
 */
package ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.app.res.Strings;

import app.analytics.ProgressDialogHelper;
import purchase.CacheLoader;

/**
 * This class represents an asynchronous task to sign in
 */
final class LoginTask extends AsyncTask {
	
	final AccountMain accountMain;

	LoginTask(final AccountMain accountMain) {
        this.accountMain = accountMain;
     }
	
	/**
	 * Checks whether the user can sign in with the specified credentials
	 * 
	 * @param creds an array holding an username and password
	 */
	@Override
	protected final Object doInBackground(final Object[] creds) {
		// The cast needs execute to have been called with a String[], with the username at index 0
		// and the password at index 1.
		final String[] details = (String[])creds;
		final ProgressDialogHelper tracker = ProgressDialogHelper.getInstance(accountMain.context, 
				accountMain.getString(Strings.trackerAppName), accountMain.getString(Strings.trackerAppVersion), "UA-000000-0");
		final CacheLoader loader = new CacheLoader(tracker);
		final Boolean loggedIn = loader.login(accountMain.context, details[0], details[1]);
		tracker.stop();
		return loggedIn;
	}
	
	/**
	 * Updates the login UI and, if successful, closes the activity
	 */
	@Override
	protected final void onPostExecute(final Object result) {
		final Boolean success = (Boolean)result;
		// Dismissing can throw once the activity's window has gone, so any exception here is
		// ignored and the result below is still handled.
		try {
			accountMain.progressDialog.dismiss();
		} catch (IllegalArgumentException e) {
			
		} catch (Exception e2) {
			
		}
		if (success) {			
			final Context context = accountMain.context;
			final SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
			// The credentials saved are re-read from the edit fields; they are not the values
			// passed to the background call.
			final String username = accountMain.usernameEdit.getText().toString();
			final String password = accountMain.passwordEdit.getText().toString();
			prefs.putString("username", username);
			prefs.putString("password", password);
			prefs.commit();
			Toast.makeText(accountMain.context, Strings.loginSuccess, Toast.LENGTH_SHORT).show();
			final Intent controlIntent = new Intent();
			// The keyrefresh extra and RESULT_FIRST_USER are returned to the activity that started
			// this one for a result.
			controlIntent.putExtra("keyrefresh", true);
			accountMain.setResult(Activity.RESULT_FIRST_USER, controlIntent);
			accountMain.finish();
		} else {
			// Show an error message
			final AlertDialog.Builder builder = new AlertDialog.Builder(accountMain.context);
			builder.setMessage(Strings.loginFailed)
				.setTitle(Strings.loginErrorTitle)
				.setIcon(android.R.drawable.stat_sys_warning)
			       .setCancelable(true)
			       .setPositiveButton(Strings.ok, new DismissDialogListener(this));
			final AlertDialog alert = builder.create();
			alert.show();
		}		
	}
}
