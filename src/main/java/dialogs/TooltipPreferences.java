package dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.core.R;

/**
 * Shows tooltip dialogs
 */
public final class TooltipPreferences {

    /**
     * Checks if tooltips are enabled in settings
     *
     * @param context
     * @return
     */
    private static boolean isTooltipEnabled(Context context) {
        // Defaults to true, so tips show when the preference is missing or the preferences cannot
        // be read.
        boolean result = true;
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            if (preferences != null) {
                // "showtooltips" is also the key written by TooltipToggleListener, so any rename
                // must change both places.
                result = preferences.getBoolean("showtooltips", true);
            }
        } catch (NullPointerException e) {
        }

        return result;
    }

    /**
     * Shows a tooltip dialog with the given title and message
     *
     * @param context
     * @param title
     * @param message
     */
    private static void showTooltipDialog(Context context, int title, int message) {
        if (context != null) {
            try {

                // get layout resource
                LayoutInflater inflater = LayoutInflater.from(context);
                View layout = inflater.inflate(R.layout.tooltip_dialog, null);

                // set tooltip message
                TextView tooltipText = (TextView)layout.findViewById(R.id.tooltip_text);
                tooltipText.setText(message);

                // check if tooltips are enabled from preferences
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                boolean checked = false;
                if (preferences != null) {
                    // The checkbox starts from the saved setting, which is true when nothing is
                    // saved yet.
                    checked = preferences.getBoolean("showtooltips", true);
                }

                // bind the tooltips checkbox to the corresponding preferences option
                CheckBox checkBox = (CheckBox)layout.findViewById(R.id.tooltip_checkbox);
                checkBox.setChecked(checked);
                // The listener is attached after setChecked, so setting the starting state is not
                // written back to preferences.
                checkBox.setOnCheckedChangeListener(new TooltipToggleListener(context));

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setView(layout);
                builder.setTitle(title);
                // A null listener means OK only closes the dialog. The checkbox has already saved
                // any change on toggle.
                builder.setPositiveButton(R.string.ok, null);
                AlertDialog tooltipDialog = builder.create();
                tooltipDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a tooltip for purchases
     */
    public static void showPurchaseTip(Context context, boolean forceShow) {
        try {
            // forceShow shows the tip even when the user has turned tips off.
            if (forceShow || isTooltipEnabled(context)) {
                showTooltipDialog(context, R.string.purchase_tip_title, R.string.purchase_tip_message);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the scan tooltip
     *
     * @param context
     * @param forceShow
     */
    public static void showScanTip(Context context, boolean forceShow) {
        try {
            if (forceShow || isTooltipEnabled(context)) {
                showTooltipDialog(context, R.string.scan_tip_title, R.string.scan_tip_message);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a sync tip
     *
     * @param context
     * @param forceShow
     */
    public static void showSyncTip(Context context, boolean forceShow) {
        try {

            // this tip is always shown
            showTooltipDialog(context, R.string.sync_tip_title, R.string.sync_tip_message);

        } catch (Exception e) {
        }
    }

    /**
     * Shows a search tip
     *
     * @param context
     * @param forceShow
     */
    public static void showSearchTip(Context context, boolean forceShow) {
        try {

            // this tip is always shown
            showTooltipDialog(context, R.string.search_tip_title, R.string.search_tip_message);

        } catch (Exception e) {
        }
    }

    /**
     * Shows a reader tip
     *
     * @param context
     * @param forceShow
     */
    public static void showReaderTip(Context context, boolean forceShow) {
        try {

            // Same rule as the other gated tips: forceShow overrides the user's setting.
            if (forceShow || isTooltipEnabled(context)) {
                showTooltipDialog(context, R.string.reader_tip_title, R.string.reader_tip_message);
            }

        } catch (Exception e) {
        }
    }
}
