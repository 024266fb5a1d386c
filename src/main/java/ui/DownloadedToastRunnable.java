/*
 * Posted to the UI thread by VideoDownloadHandler when a video finishes downloading. It shows a
 * short toast with the downloaded message and the video name, then refreshes the fragment's list.
 */
package ui;

import android.widget.Toast;

import com.app.res.Strings;

final class DownloadedToastRunnable implements Runnable {
	
	final VideoDownloadHandler handler;
	final String videoName;
	
	DownloadedToastRunnable(final VideoDownloadHandler handler, final String videoName) {
		this.handler = handler;
		this.videoName = videoName;
	}

	@Override
	public final void run() {
		Toast.makeText(handler.fragment.getActivity(), handler.fragment.getActivity().getString(Strings.videoDownloaded) + 
		" - " +	videoName, 
		Toast.LENGTH_SHORT).show();
		// notifyDataSetChanged makes the list rebuild its visible rows after the download.
		handler.fragment.adapter.notifyDataSetChanged();	
	}

}
