package ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * This class represent the editor action listener invoked when the
 * return/done key is clicked in the password entry field of the
 * Android login UI
 */
final class AccountMainEditorListener implements TextView.OnEditorActionListener {

	final AccountMain accountMain;

	AccountMainEditorListener(final AccountMain accountMain) {
        this.accountMain = accountMain;
	}

	/**
	 * Attempts to sign in when the return/done key is clicked in the
	 * password entry field of the Android login UI
	 * 
	 * @param actionId The return/done key action
	 */
	@Override
	public final boolean onEditorAction(final TextView v, final int actionId,
			final KeyEvent event) {
		// Any action other than done returns false, so the field keeps its default behaviour.
		boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            final InputMethodManager imm = (InputMethodManager)accountMain.getSystemService(Context.INPUT_METHOD_SERVICE);
        	// Hides the keyboard first so the progress and result UI are not covered.
        	imm.hideSoftInputFromWindow(accountMain.passwordEdit.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        	// Same path as the Sign In button, so both entry points behave alike.
        	accountMain.signIn();
        	handled = true;
        }
        return handled;
	}

}
