package ui;

import android.widget.Toast;

import com.app.res.Strings;

final class DownloadedToastRunnable implements Runnable {
	
	final VideoDownloadHandler handler;
	final String videoName;
	
	DownloadedToastRunnable(final VideoDownloadHandler arg0, final String arg1) {
		handler = arg0;
		videoName = arg1;
	}

	@Override
	public final void run() {
		Toast.makeText(handler.fragment.getActivity(), handler.fragment.getActivity().getString(Strings.videoDownloaded) + 
		" - " +	videoName, 
		Toast.LENGTH_SHORT).show();
		handler.fragment.adapter.notifyDataSetChanged();	
	}

}
