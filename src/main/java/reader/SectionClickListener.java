/*
 * Jumps to a tapped bookmark section and closes the section list; its position is already
 * zero-based, as ThumbnailAdapter shows position+1.
 */
package reader;

import android.view.View;
import android.widget.AdapterView;

import customobjects.NamedCount;

final class SectionClickListener implements AdapterView.OnItemClickListener
{
	final ReadMagazine magazine;
	SectionClickListener(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}
	
	@Override 
	public final void onItemClick(AdapterView<?> parent, View view,
		int position, long id) 
	{
		NamedCount section = (NamedCount) magazine.sections.get(position);
		// Null entries are skipped.
		if(section != null)
		{
			magazine.goToPage(section.position);
			magazine.hideSectionList();
		}
	}
}
