package listeners;

/**
 * Told of each tap in the reader settings dialog, with the id of the tapped view.
 */
public interface SettingsListener {
    void onSettingClicked(int viewId);
}
