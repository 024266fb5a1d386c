package ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import customobjects.NamedCount;
import dialogs.DeviceUtils;
import reader.ReadMagazine;
import storage.CacheUtils;

/**
 * This class represents the click listener for a selected
 * item in the bookmarked pages list of the Bookmarks view
 */
final class BookmarkPageClickListener implements AdapterView.OnItemClickListener {
	
	final BookmarksFragment.BookmarksPagesFragment fragment;

	BookmarkPageClickListener(final BookmarksFragment.BookmarksPagesFragment fragment) {
        this.fragment = fragment;
     }
	
	/*
	 * Ends an active action mode, or else opens the bookmarked page
	 * 
	 * @param parent 		The AdapterView where the click happened.
	 * @param view 			The view within the AdapterView that was clicked (this will be a view provided by the adapter)
	 * @param position 		The position of the clicked bookmark
	 * @param id Not 		Used in this activity
	 */
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
		// While a multi-select action mode is active, a tap only ends that mode and opens nothing.
		if (DeviceUtils.supportsActionMode() && BookmarksFragment.MultiChoiceMode != null) {
			BookmarksFragment.MultiChoiceMode.finish();
		} else {
			// A null item opens nothing.
			final NamedCount page = (NamedCount)fragment.adapter.getItem(position);
			if (page != null) {
				Intent intent;
				// Below 99 percent the issue counts as not fully downloaded, so the library opens
				// instead of the reader. Example: 98 opens LibraryIssues; 99 or 100 opens the
				// page.
				if (CacheUtils.getDownloadPercent(fragment.getActivity(), fragment.issue.title, fragment.issue.pageCount) < 99) {
					intent = new Intent(fragment.getActivity(), LibraryIssues.class);
				} else {
					intent = new Intent(fragment.getActivity(), ReadMagazine.class);
		    		intent.putExtra("issueobject", fragment.issue);
		    		// The bookmarked page position is passed so the reader opens at that page.
		    		intent.putExtra("page", page.position);				
				}
				fragment.startActivity(intent);
			}
		}
	}

}
