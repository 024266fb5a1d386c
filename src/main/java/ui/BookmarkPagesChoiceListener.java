package ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.app.res.Ids;
import com.app.res.Menus;

import customobjects.NamedCount;
import data.BookmarkStore;

/**
 * This class handles long-click selection of items in the Bookmarks list
 */
final class BookmarkPagesChoiceListener implements AbsListView.MultiChoiceModeListener {
	
	final BookmarksFragment.BookmarksPagesFragment fragment;

	BookmarkPagesChoiceListener(final BookmarksFragment.BookmarksPagesFragment fragment) {
        this.fragment = fragment;
     }
	
	/**
	 * On click of an ActionMode item.
	 */
	@Override
	public final boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
		int i;
		// Checked ids are cast to int and used as adapter positions, so the adapter's item ids
		// must equal row positions.
		final int checkedCount = fragment.listView.getCheckedItemCount();
		final long[] items = fragment.listView.getCheckedItemIds();
		// A single selection sends any action except select-all and close to the fragment, which
		// reads selectedPosition.
		if ((checkedCount == 1) && (item.getItemId() != Ids.actionSelectAll) && (item.getItemId() != Ids.actionClose)){
			fragment.selectedPosition = (int)items[0];
			fragment.handleAction(item.getItemId());
			mode.finish();
		} else if (item.getItemId() == Ids.actionDelete) {
			// The store is opened once for the whole batch, closed after the loop, and the list is
			// then reloaded.
			final BookmarkStore store = new BookmarkStore(fragment.getActivity());
    		store.open();
    		for (i = 0; i < items.length; i++) {
    			final NamedCount page = (NamedCount)fragment.adapter.getItem((int)items[i]);
    		    store.removeBookmark(page.key, page.position);
    		}
    		store.close();
    		fragment.reloadBookmarks();
    		mode.finish();
		} else if (item.getItemId() == Ids.actionSelectAll) {
            // Checking each row fires onItemCheckedStateChanged, which updates the title.
            for (i=0; i<fragment.listView.getCount(); i++) {
                fragment.listView.setItemChecked(i, true);
            }
	    } else if (item.getItemId() == Ids.actionClose) {
	    	mode.finish();
	    } else {
	    	mode.finish();
	    }	    
        return true;
	}

	/**
	 * On creation of an ActionMenu
	 */
	@Override
	public final boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
		// Create the menu from the xml resource.
        final MenuInflater inflater = fragment.getSherlockActivity().getMenuInflater();
        // Title is set right away so it shows the count of the row that started the mode.
        inflater.inflate(Menus.bookmarkActions, menu);
        updateTitle(mode);
        // Kept in a static field so a tap in the list can end this mode.
        BookmarksFragment.MultiChoiceMode = mode;
        return true;
	}

	/**
	 * On action menu destruction
	 */
	@Override
	public final void onDestroyActionMode(final ActionMode mode) {
		// Cleared so later taps open pages again.
		BookmarksFragment.MultiChoiceMode = null;
	}

	/**
	 * On preparation of action menu
	 */
	@Override
	public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
		// Returning false means the menu is left unchanged.
		return false;
	}
	
	/**
	 * On change of a selected item in the ActionMode
	 */
	@Override
	public final void onItemCheckedStateChanged(final ActionMode mode, final int position, 
			final long id, final boolean checked) {
		updateTitle(mode);
	}
	
	/**
	 * Updates the title of the action menu with the number of items selected
	 * 
	 * @param mode The ActionMode object
	 */
	private void updateTitle(final ActionMode mode) {
		final int checkedCount = fragment.listView.getCheckedItemCount();
		// Singular only for exactly one; any other count, including 0, uses the plural form.
		switch (checkedCount) {
			case 1:
				mode.setTitle("1 Bookmark selected");
				break;
			default:
				mode.setTitle(checkedCount + " Bookmarks selected");
				break;
		}
	}

}
