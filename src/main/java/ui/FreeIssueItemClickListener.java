package ui;

import android.view.View;
import android.widget.AdapterView;

import dialogs.DialogUtils;

/**
 * This class represents the click listener for items in the
 * Free Issue list
 */
final class FreeIssueItemClickListener implements AdapterView.OnItemClickListener {
	
	final FreeIssue freeIssue;

	FreeIssueItemClickListener(final FreeIssue freeIssue) {
        this.freeIssue = freeIssue;
     }
	
/**
 * Remembers the clicked position and shows a confirmation dialog
 * 
 * @param parent 		The AdapterView where the click happened.
 * @param view 			The view within the AdapterView that was clicked (this will be a view provided by the adapter)
 * @param position 		The position of the view in the adapter
 * @param id Not 		Used in this activity
 */
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// The position is stored before the dialog opens; the tap itself only asks for
		// confirmation.
		freeIssue.selectedPosition = position;
		// The dialog listener is given this listener, which keeps the FreeIssue reference.
		DialogUtils.showConfirmDialog(freeIssue.context, new FreeIssueDialogListener(this));
	}

}
