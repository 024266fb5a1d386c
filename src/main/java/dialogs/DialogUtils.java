package dialogs;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.app.core.R;

/**
 * Displays a variety of simple dialogs
 */
public final class DialogUtils {

    /**
     * Holds at most one progress dialog for the whole app, so shared by every caller.
     */
    private static ProgressDialog progressDialog;

    /**
     * Displays a progress dialog with the progress message
     *
     * @param context
     */
    public static void showProgress(Context context) {
        // A null context shows nothing, and any exception while building or showing is only
        // printed.
        if (context != null) {
            try {
                // A second call replaces the current dialog instead of stacking a new one on top.
                if (progressDialog != null) {

                    // dismiss existing progress dialog
                    progressDialog.dismiss();
                    progressDialog = null;
                }

                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(context.getString(R.string.progress_message));
                // The user cannot cancel it, so callers must call dismissProgress when the work
                // ends.
                progressDialog.setCancelable(false);
                progressDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dismisses the progress dialog
     */
    public static void dismissProgress() {
        try {
            // Safe to call repeatedly. After the first call the reference is null and the rest do
            // nothing.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Displays an error message with standard title
     *
     * @param context
     */
    public static void showErrorDialog(Context context){
        showSimpleDialog(R.string.error_title, R.string.error_message, context);
    }

    /**
     * Displays a warning message
     *
     * @param context
     */
    public static void showWarningDialog(Context context){
        showSimpleDialog(R.string.warning_title, R.string.warning_message, context);
    }

    /**
     * Displays an alert message
     *
     * @param context
     */
    public static void showAlertDialog(Context context){
        showSimpleDialog(R.string.alert_title, R.string.alert_message, context);
    }

    /**
     * Displays a ok/cancel dialog
     *
     * @param context
     * @param listener
     */
    public static void showConfirmDialog(Context context, DialogInterface.OnClickListener listener) {
        // The same listener gets both buttons. Tell them apart by the which argument,
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        showDialog(context, R.string.confirm_title,
                R.string.confirm_message, R.string.ok, R.string.cancel, listener, R.drawable.dialog_icon);
    }

    /**
     * Displays multiple options
     *
     * @param context
     * @param listener
     */
    public static void showOptionsDialog(Context context, DialogInterface.OnClickListener listener) {
        // This is the only dialog with three buttons. All of them report to one listener, so check
        // which for BUTTON_NEUTRAL too.
        int titleResId = R.string.options_title;
        int messageResId = R.string.options_message;
        int positiveResId = R.string.options_positive;
        int negativeResId = R.string.cancel;
        int neutralResId = R.string.options_neutral;
        int iconResId = R.drawable.dialog_icon;

        if (context != null) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder
                        .setMessage(messageResId)
                        .setTitle(titleResId)
                        .setIcon(iconResId)
                        .setPositiveButton(positiveResId, listener)
                        .setNegativeButton(negativeResId, listener)
                        .setNeutralButton(neutralResId, listener)
                        .setCancelable(true);
                builder.create().show();

            } catch (Exception e) {}
        }
    }

    /**
     * Displays a server error with option to retry again
     *
     * @param context
     * @param listener
     */
    public static void showRetryDialog(Context context, DialogInterface.OnClickListener listener) {
        showDialog(context, R.string.retry_title,
                R.string.retry_message, R.string.ok, R.string.cancel, listener, R.drawable.dialog_icon);
    }

    /**
     * Shows a no connection alert
     *
     * @param context
     */
    public static void showNoConnection(Context context) {
        showSimpleDialog(R.string.alert_title, R.string.connection_error_message, context);
    }

    /**
     * Shows an alert that the server is not available
     *
     * @param context
     */
    public static void showServerError(Context context) {
        showSimpleDialog(R.string.alert_title, R.string.server_error_message, context);
    }

    /**
     * Shows a step failure error
     *
     * @param context
     */
    public static void showFailure(Context context) {
        showSimpleDialog(R.string.alert_title, R.string.failure_message, context);
    }

    /**
     * Shows a toast
     *
     * @param context
     */
    public static void showToast(Context context) {
        // Unlike the dialog helpers, this does not check for a null context.
        Toast.makeText(context, R.string.toast_message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Dialog requesting Yes / No
     *
     * @param context
     * @param listener
     */
    public static void showYesNoDialog(Context context, DialogInterface.OnClickListener listener) {
        showDialog(context, R.string.question_title, R.string.yes_no_message,
                R.string.ok, R.string.cancel, listener, R.drawable.dialog_icon);
    }

    /**
     * Dialog requesting to save an issue
     *
     * @param context
     * @param listener
     */
    public static void showSaveDialog(Context context, DialogInterface.OnClickListener listener) {
        showDialog(context, R.string.question_title, R.string.save_issue_message,
                R.string.ok, R.string.cancel, listener, R.drawable.dialog_icon);
    }

    /**
     * Displays a dialog with the given title and message and a simple OK button
     *
     * @param title
     * @param resourceId
     * @param context
     */
    private static void showSimpleDialog(int title, int resourceId, Context context)
    {
        // The OK button only closes the dialog. The message and title are resource ids, not text.
        if (context != null) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder
                        .setMessage(resourceId)
                        .setTitle(title)
                        .setPositiveButton(R.string.ok, new DismissClickListener())
                        .setCancelable(true);
                builder.create().show();

            } catch (Exception e) {}
        }
    }

    /**
     * Shows a dialog with the given parameters
     *
     * @param context
     * @param title
     * @param message
     * @param positiveResId
     * @param negativeResId
     * @param listener
     * @param iconResId
     */
    private static void showDialog(Context context, int title, int message,
                                   int positiveResId, int negativeResId, DialogInterface.OnClickListener listener,
                                   int iconResId)
    {
        // Both buttons share one listener, and the dialog closes on back or an outside touch
        // without calling it.
        if (context != null) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder
                        .setMessage(message)
                        .setTitle(title)
                        .setIcon(iconResId)
                        .setPositiveButton(positiveResId, listener)
                        .setNegativeButton(negativeResId, listener)
                        .setCancelable(true);
                builder.create().show();

            } catch (Exception e) {}
        }
    }
}
