/*
 * Keyboard action handler for the AccountCreate form. On the Done action it hides the soft
 * keyboard, using the password field's window token, and then calls createAccountNoSave.
 */
package ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class AccountCreateEditorListener implements TextView.OnEditorActionListener {

	final AccountCreate accountCreate;

	AccountCreateEditorListener(final AccountCreate accountCreate) {
        this.accountCreate = accountCreate;
	}

	@Override
	public final boolean onEditorAction(final TextView v, final int actionId,
			final KeyEvent event) {
		boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            final InputMethodManager imm = (InputMethodManager)accountCreate.getSystemService(Context.INPUT_METHOD_SERVICE);
        	imm.hideSoftInputFromWindow(accountCreate.passwordEdit.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            accountCreate.createAccountNoSave();
        	handled = true;
        }
        // Returning false for every other action lets the text view apply its default editor
        // handling.
        return handled;
	}

}
