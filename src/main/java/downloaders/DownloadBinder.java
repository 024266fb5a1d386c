/*
 * Binder given to bound clients so they can reach the DownloadService instance that created it.
 */
package downloaders;

import android.os.Binder;

public final class DownloadBinder extends Binder {

	final DownloadService service;
	
public DownloadBinder(DownloadService service) {
	
	this.service = service;
	
}



public final DownloadService getService()
{
    return service; 
}

}
