/*
 * Callback for a page selection, given a single int.
 */
package reader;

public interface PageSelectionListener
{
	public void onPageSelected(int arg0);
}
