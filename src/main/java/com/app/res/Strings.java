package com.app.res;

import com.reader.app.R;

/**
 * Resource ids under the names the screens use.
 */
public final class Strings {
    public static final int downloadStarted = R.string.download_started;
    public static final int loginErrorTitle = R.string.login_error_title;
    public static final int loginFailed = R.string.login_failed;
    public static final int loginSuccess = R.string.login_success;
    public static final int ok = R.string.ok;
    public static final int progressMessage = R.string.progress_message;
    public static final int progressTitle = R.string.progress_title;
    public static final int trackerAppName = R.string.app_name;
    public static final int trackerAppVersion = R.string.app_code;
    public static final int videoDownloaded = R.string.video_downloaded;
}
