package reader;

import java.util.HashMap;

/**
 * Serves only the latest render request; older ones are overwritten under key 0.
 */
final class RenderThread extends Thread 
{
	final ReadMagazine magazine;
	private HashMap pending;
	
	RenderThread(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}
	
	public final synchronized void enqueue (int nextPage) {
		if(pending == null) 
		{
			pending = new HashMap();
		}
		
		RenderRequest request = new RenderRequest(this, nextPage);
		// One key means a new request replaces any pending one.
		pending.put(0, request);
	}
	
	public final void run ()
	{
		super.run();
		
		while(true)
		{
			RenderRequest prev;
			// Taken out under the lock enqueue holds on the UI thread, so a request put meanwhile
			// is served next instead of being removed unserved.
			synchronized(this) {
				prev = (RenderRequest) pending.remove(0);
			}
			if(prev == null) break;
			
			// Requests for pages no longer current are dropped without rendering.
			if(prev.page == ReadMagazine.pager.getCurrentPosition())
			{
				// AsyncTask must be started from the UI thread, so the task is posted there.
				magazine.runOnUiThread(new PageTaskPoster(this, prev));
			}
		}
	}
}
