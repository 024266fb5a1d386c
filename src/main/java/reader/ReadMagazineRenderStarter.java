/*
 * Queues the current page for rendering, reusing a live RenderThread or starting a new one just
 * below normal priority.
 */
package reader;

final class ReadMagazineRenderStarter implements Runnable{
	final ReadMagazine magazine;
	ReadMagazineRenderStarter(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}
	@Override
	public final void run() 
	{
		if(magazine.renderThread != null && magazine.renderThread.isAlive()) 
		{
			magazine.renderThread.enqueue(ReadMagazine.pager.getCurrentPosition());
		} 
		else 
		{
			
			magazine.renderThread = new RenderThread(magazine);
			magazine.renderThread.setPriority(Thread.NORM_PRIORITY - 1);
			// Enqueued before start so the thread's loop, which exits when nothing is pending,
			// finds a request.
			magazine.renderThread.enqueue(ReadMagazine.pager.getCurrentPosition());
			magazine.renderThread.start();
		}
	}
}
