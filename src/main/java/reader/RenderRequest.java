/*
 * Holds the page a RenderThread should render; the -1 default is overwritten by the constructor.
 */
package reader;

final class RenderRequest
{
	final RenderThread thread;
	int page = -1;
	
	public RenderRequest(RenderThread thread, int page)
	{
		this.thread = thread;
		this.page = page;
	}
}
