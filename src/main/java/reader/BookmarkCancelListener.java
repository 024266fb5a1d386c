/*
 * Backs out of the bookmark screen: a click reports a canceled result to the launching activity
 * and closes the bookmark activity.
 */
package reader;

import android.app.Activity;
import android.view.View;

final class BookmarkCancelListener implements View.OnClickListener
{
	final ReaderBookmarks bookmarks;
	BookmarkCancelListener(ReaderBookmarks bookmarks)
	{
		this.bookmarks = bookmarks;
	}
	@Override 
	public final void onClick(View arg0) 
	{
		bookmarks.setResult(Activity.RESULT_CANCELED);
	    bookmarks.finish();
	}
}
