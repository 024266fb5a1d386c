/*
 * Saves a checkbox's state as the shared "showtooltips" preference each time it changes, so later
 * tooltip checks read the new value.
 */
package dialogs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

final class TooltipToggleListener implements CompoundButton.OnCheckedChangeListener {

    final Context context;

    TooltipToggleListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
            if (preferences != null) {

                // save the tooltip setting to preferences
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("showtooltips", isChecked);
                // commit writes synchronously on the calling thread; if anything throws, the
                // exception is swallowed and the old setting stays.
                editor.commit();
            }

        } catch (Exception e) {}
    }
}
