/*
 * Registers a new account off the UI thread. doInBackground sends the username, password, email
 * and extra value given to the constructor, plus the two opt-in checkbox states, through a
 * CacheLoader and returns its Boolean result. onPostExecute runs on the UI thread, dismisses the
 * activity's progress dialog and calls either createAccountSave or createAccountFailure.
 */
package ui;

import android.content.Context;
import android.os.AsyncTask;

import com.app.res.Strings;

import app.analytics.ProgressDialogHelper;
import purchase.CacheLoader;

final class CreateAccountTask extends AsyncTask {
	
	final AccountCreate activity;
	String username;
	String password;
	String email;
	String extra;	
	Context context;
	
	/*
	 * Constructor
	 */
	public CreateAccountTask(final AccountCreate activity, final Context context,
			final String username, final String password, final String email, final String extra) {
		this.activity = activity;
		this.context = context;
		this.username = username;
		this.password = password;
		this.email = email;
		this.extra = extra;
	}
	
	/**
	 * Creates an account with the entered details and options
	 * 
	 * @param arg0 not used
	 */
	@Override
	protected final Object doInBackground(final Object[] arg0) {
		// A tracking helper is obtained for the loader and stopped as soon as the request has
		// returned.
		final ProgressDialogHelper tracker = ProgressDialogHelper.getInstance(context, 
				activity.getString(Strings.trackerAppName), 
				activity.getString(Strings.trackerAppVersion), "UA-000000-0");
		final CacheLoader loader = new CacheLoader(tracker);
		// The opt-in checkboxes are read here when the task runs, not when the task was
		// constructed, so later changes to them still count.
		final Boolean loggedIn = loader.createAccount(context, username, password, 
				email, extra, activity.newsletterOptIn.isChecked(),
				activity.partnerOptIn.isChecked());
		tracker.stop();
		return loggedIn; 
	}
	
	/**
	 * Closes the progress dialog and handles success or failure of the account creation
	 */
	@Override
	protected final void onPostExecute(final Object result) {
		final Boolean success = (Boolean)result;
		activity.progressDialog.dismiss();
		// The dialog is dismissed before branching, so it is closed on both success and failure.
		if (success) {			
			activity.createAccountSave();
		} else {
			activity.createAccountFailure();
		}
	}
}
