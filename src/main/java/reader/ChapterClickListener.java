/*
 * Jumps the reader to a tapped chapter and closes the chapter list; the position indexes
 * magazine.chapters, the same list ChapterAdapter shows.
 */
package reader;

import android.view.View;
import android.widget.AdapterView;

import customobjects.ItemRef;

final class ChapterClickListener implements AdapterView.OnItemClickListener
{
	final ReadMagazine magazine;
	ChapterClickListener(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}
	@Override 
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) 
	{
		ItemRef chapter = (ItemRef) magazine.chapters.get(position);
		// A null entry is ignored and the list stays open.
		if(chapter != null)
		{
			// Chapter pages are one-based; page 1 goes to page index 0.
			magazine.goToPage(chapter.page - 1);
			magazine.hideChapterList();
		}
	}
}
