/*
 * Goes to the tapped item's position as a page index directly, unlike ChapterClickListener, which
 * subtracts one.
 */
package reader;

import android.view.View;
import android.widget.AdapterView;

final class ReadMagazineItemClickListener implements AdapterView.OnItemClickListener
{
	final ReadMagazine magazine;
	ReadMagazineItemClickListener(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}
	
	@Override 
	public final void onItemClick(AdapterView<?> parent, View view,
		int position, long id) 
	{
		magazine.goToPage(position);
	}
}
