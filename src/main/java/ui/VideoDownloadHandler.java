package ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * This class provides the Android handler that is notified when a video
 * download has completed
 */
final class VideoDownloadHandler extends Handler {
	
	final MultiMediaFragment.MultiMediaItemsFragment fragment;

	VideoDownloadHandler(final MultiMediaFragment.MultiMediaItemsFragment fragment) {
        this.fragment = fragment;
     }
	
	/**
	 * Shows a notice on the UI thread when a video download has completed
	 * 
	 */
    @Override
    public final void handleMessage(final Message msg) {
		super.handleMessage(msg);
       	final String videoDownloaded = msg.getData().getString("videodownloaded");
       	// An empty name means nothing to report; a null activity means the fragment is detached,
       	// so nothing is shown.
       	if (!videoDownloaded.equals("")) {
       		final Activity activity = fragment.getActivity();
       		if (activity != null) {
       			// The toast and list refresh are posted to the UI thread.
       			activity.runOnUiThread(new DownloadedToastRunnable(this, videoDownloaded));
       		}
       	}
    }
	
}
