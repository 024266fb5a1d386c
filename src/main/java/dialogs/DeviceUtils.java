package dialogs;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import storage.CacheUtils;

/**
 * Device, network and file name checks shared by the screens and downloaders.
 */
public final class DeviceUtils {

    /**
     * Four-digit page number plus ".bin", the name the downloader saves a page under: 7 gives
     * "0007.bin".
     */
    public static String pageFileName(int page) {
        String padded = "0000" + page;
        return padded.substring(padded.length() - 4) + ".bin";
    }

    /**
     * The last path segment of a URL, the name a downloaded video is cached under.
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Downloads need the external storage that holds the issue cache.
     */
    public static boolean canDownload(Context context) {
        return CacheUtils.isExternalStorageMounted() && context.getExternalCacheDir() != null;
    }

    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean supportsActionMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean supportsTransitions() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isPostTargetApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * Options that open the next screen growing out of the given view.
     */
    public static Bundle transitionOptions(ImageView view) {
        return ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight()).toBundle();
    }

    public static boolean isTablet() {
        return (Resources.getSystem().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
