/*
 * Runs on the UI thread through RenderThread's runOnUiThread call and starts a PageBitmapTask for
 * the request's page.
 */
package reader;

final class PageTaskPoster implements Runnable
{
	final RenderThread thread;
	final RenderRequest request;
	PageTaskPoster(RenderThread thread, RenderRequest request)
	{
		this.thread = thread;
		this.request = request;
	}
	
	@Override
	public final void run(){
		PageBitmapTask pageBitmapTask = new PageBitmapTask(thread.magazine, request.page);
		pageBitmapTask.execute();
	}
}
