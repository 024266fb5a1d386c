/*
 * Returns the tapped contents entry to the caller as a RESULT_FIRST_USER result holding its page,
 * then closes the Contents screen.
 */
package reader;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import customobjects.ItemRef;

final class ContentsItemClickListener implements AdapterView.OnItemClickListener
{
	final Contents contents;
	ContentsItemClickListener(Contents contents)
	{
		this.contents = contents;
	}
	
	@Override public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) 
	{
		// The entry comes from the list view's own adapter, so it must be an ItemRef, as
		// ContentsAdapter supplies.
		ItemRef item = (ItemRef) contents.issueList.getItemAtPosition(position);
	    Intent resultIntent = new Intent();
	    // The page is passed unchanged, one-based, not as a zero-based
	    // index.
	    resultIntent.putExtra("page", item.page);
	    contents.setResult(Activity.RESULT_FIRST_USER, resultIntent);
	    contents.finish();
	}
}
