/*
 * Wires the reader to the download service: on connect it stores the service, routes progress
 * messages to a ProgressHandler and shows the progress bar if this issue is queued. On disconnect
 * it drops the reference.
 */
package reader;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.View;

import downloaders.DownloadBinder;

final class ReadMagazineServiceConnection implements ServiceConnection
{
	final ReadMagazine magazine;
	ReadMagazineServiceConnection(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}
	
	@Override 
	public final void onServiceConnected(ComponentName className, 
		    IBinder binder) {
		magazine.downloadService = ((DownloadBinder) binder).getService();
		
		magazine.downloadService.setHandler(new ProgressHandler(magazine));
		
		if(magazine.downloadService.isQueued(ReadMagazine.issueInfo.guid))
		{
			magazine.progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override 
	public final void onServiceDisconnected(ComponentName className) {
		magazine.downloadService = null;
	}
}
