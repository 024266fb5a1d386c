package zenriRel;

import android.content.DialogInterface;

/**
 * Closes the settings dialog, keeping the choices already applied.
 */
final class OkListener implements DialogInterface.OnClickListener {

	final ReaderSettingsDialog dialog;

	OkListener(ReaderSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// Applied before dismissing, so the reader shows the choices once the dialog closes.
		ReaderSettingsDialog.applySettings(dialog);
		dialog.dismiss();
	}
}
