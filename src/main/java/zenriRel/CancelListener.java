package zenriRel;

import android.content.DialogInterface;

/**
 * Closes the settings dialog.
 */
final class CancelListener implements DialogInterface.OnClickListener {

	final ReaderSettingsDialog dialog;

	CancelListener(ReaderSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// Dismisses without calling applySettings.
		dialog.dismiss();
	}
}
