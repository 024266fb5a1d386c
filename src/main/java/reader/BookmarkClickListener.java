/*
 * Returns the tapped bookmark to the caller: the row's stored page index becomes a result intent,
 * then the bookmark activity finishes.
 */
package reader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class BookmarkClickListener implements AdapterView.OnItemClickListener
{
	final ReaderBookmarks bookmarks;
	BookmarkClickListener(ReaderBookmarks bookmarks)
	{
		this.bookmarks = bookmarks;
	}
	@Override 
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) 
	{
	    int pageIndex = (Integer) bookmarks.bookmarkList.getItem(position);
	    Intent resultIntent = new Intent();
	    // Bookmarks store zero-based page indexes, but the result carries a one-based page, so
	    // index 0 is sent as page 1.
	    resultIntent.putExtra("page", pageIndex + 1);
	    bookmarks.setResult(Activity.RESULT_FIRST_USER, resultIntent);
		bookmarks.finish();
	}
}
