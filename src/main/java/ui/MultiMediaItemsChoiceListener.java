/*
 * Drives the contextual action bar for multiple selection in the multimedia items list.
 * onCreateActionMode inflates the menu and stores the mode in the static
 * MultiMediaFragment.actionMode, and onDestroyActionMode clears it again. Each change to a check
 * recomputes the title and decides whether download and delete are shown. onActionItemClicked
 * applies the chosen action to the checked items and, except for select-all, ends the mode.
 * Checked item ids are cast and used directly as adapter positions, so the list's ids must equal
 * its positions.
 */
package ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Toast;

import com.app.res.Ids;
import com.app.res.Menus;
import com.app.res.Strings;

import customobjects.BannerLayout;
import dialogs.DeviceUtils;
import dialogs.DialogUtils;
import storage.CacheUtils;

/**
 * This class handles long-click selection of items in the multimedia list
 */
final class MultiMediaItemsChoiceListener implements AbsListView.MultiChoiceModeListener {
	
	final MultiMediaFragment.MultiMediaItemsFragment fragment;

	MultiMediaItemsChoiceListener(final MultiMediaFragment.MultiMediaItemsFragment fragment) {
		this.fragment = fragment;
	}

    /**
     * On click of an ActionMode item.
     */
    @Override
    public final boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
    	int i;
	    final int checkedCount = fragment.listView.getCheckedItemCount();
	    final long[] items = fragment.listView.getCheckedItemIds();
	    // With exactly one item checked, every action except select-all and close goes to the
	    // fragment's handleAction after that item is recorded as selectedPosition. This means that
	    // with one item, delete and download take this path and not the branches below.
	    if ((checkedCount == 1) && (item.getItemId() != Ids.actionSelectAll) && (item.getItemId() != Ids.actionClose)) {
	    	fragment.selectedPosition = (int)items[0];
	    	fragment.handleAction(item.getItemId());	    	
	    	mode.finish();
	    } else if (item.getItemId() == Ids.actionDelete) {
	    	for (i = 0; i < items.length; i++) {
	    		final BannerLayout layout = (BannerLayout)fragment.adapter.getItem((int)items[i]);
	    		// Only entries with linkType 2 are acted on, each by its own VideoDeleteTask given
	    		// its videoUrl; all other entries are skipped.
	    		if (layout.linkType == 2) {
	    			final VideoDeleteTask downloadTask = new VideoDeleteTask(fragment);
	    			downloadTask.execute(new String[]{layout.videoUrl});
	    		}
	    	}
	    	mode.finish();
	    } else if (item.getItemId() == Ids.actionDownload) {
	    	// Downloads are queued only when the device is online. Each queued video gets a fresh
	    	// VideoDownloadHandler tied to this fragment. The started toast appears even if none
	    	// of the checked entries has linkType 2.
	    	if (DeviceUtils.isOnline(fragment.getActivity())) {
		    	for (i = 0; i < items.length; i++) {
		    		final BannerLayout layout = (BannerLayout)fragment.adapter.getItem((int)items[i]);
		    		if (layout.linkType == 2) {
		        		fragment.videoDownloader.queueVideoDownload(layout.videoUrl, MultiMediaFragment.MultiMediaItemsFragment.folderName, layout.videoTitle, 
		        				new VideoDownloadHandler(fragment));
		        	}
		    	}
		    	Toast.makeText(fragment.getActivity(), Strings.downloadStarted, Toast.LENGTH_SHORT).show();
	    	} else {
	    		DialogUtils.showNoConnection(fragment.getActivity());
	    	}
	    	mode.finish();
	    } else if (item.getItemId() == Ids.actionSelectAll) {
            // Select all leaves the mode open. Each setItemChecked call fires
            // onItemCheckedStateChanged, which refreshes the title and buttons.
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
     * On creation of an ActionMode.
     */
    @Override
    public final boolean onCreateActionMode(final ActionMode mode, final Menu menu) {        
        // Create the menu from the xml resource.
        final MenuInflater inflater = fragment.getSherlockActivity().getMenuInflater();
        inflater.inflate(Menus.multimediaActions, menu);
        updateActionMode(mode);
        // Published in a static field for as long as the mode lasts; onDestroyActionMode sets it
        // back to null.
        MultiMediaFragment.actionMode = mode;        
        return true;
    }

    /**
     * On destruction of an ActionMode.
     */
    @Override
    public final void onDestroyActionMode(final ActionMode mode) {
        MultiMediaFragment.actionMode = null;
    }

    @Override
    public final boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
    	return true;
    }
	    
    /**
     * On change of a selected item in the ActionMode
     */
    @Override
	public final void onItemCheckedStateChanged(final ActionMode mode, final int position, final long id, final boolean checked) {
    	updateActionMode(mode);
	}
    
    /**
     * Updates the action menu display based on the currently selected items
     * 
     * @param mode		The action mode
     */
    private void updateActionMode(final ActionMode mode) {
    	final int checkedCount = fragment.listView.getCheckedItemCount();
    	final long[] items = fragment.listView.getCheckedItemIds();
    	// Adds up the size in megabytes that CacheUtils reports for each checked linkType 2 entry.
    	// For example, entries of 12 and 30 plus one gallery give a totalSize of 42.
    	long totalSize = 0;
    	for (int i = 0; i < checkedCount; i++) {
    		final BannerLayout layout = (BannerLayout)fragment.adapter.getItem((int)items[i]);
    		if (layout.linkType == 2) {
    			totalSize = totalSize + CacheUtils.getVideoSizeMb(fragment.getActivity().getApplicationContext(), 
    					MultiMediaFragment.MultiMediaItemsFragment.folderName, layout.videoUrl);
    		}
    	}
		final MenuItem downloadItem = mode.getMenu().findItem(Ids.actionDownload);
		final MenuItem deleteItem = mode.getMenu().findItem(Ids.actionDelete);
		// With one item checked, a linkType 2 entry shows its title and size, always shows
		// download, and shows delete only if the size is above 0. Any other entry shows its
		// galleryName and hides both buttons. Every other count, zero included, uses a title such
		// as "3 items selected | 42MB". Download appears if any checked entry is linkType 2, and
		// delete appears only if totalSize is also above 0.
		switch (checkedCount)
		{
		case 1:
			final BannerLayout newLayout = (BannerLayout)fragment.adapter.getItem((int)items[0]);
			if (newLayout.linkType == 2) {
				mode.setTitle(newLayout.videoTitle + " | " + totalSize + "MB");
				downloadItem.setVisible(true);
				if (totalSize > 0) {
					deleteItem.setVisible(true);
				} else {
					deleteItem.setVisible(false);
				}
			} else {
				mode.setTitle(newLayout.galleryName);
				downloadItem.setVisible(false);
				deleteItem.setVisible(false);
			}
			break;
		default:
			mode.setTitle(checkedCount + " items selected | " + totalSize + "MB");
			// Make the download button visible if there is at least one downloadable video selected
			int downloadCount = 0;
			for (int i = 0; i < items.length; i++) {
				final BannerLayout layout = (BannerLayout)fragment.adapter.getItem((int)items[i]);		        
				if (layout.linkType == 2) {
		        		downloadCount++;
		        }
			}
			if (downloadCount > 0) {
				downloadItem.setVisible(true);
				if (totalSize > 0) {
					deleteItem.setVisible(true);
				} else {
					deleteItem.setVisible(false);
				}
			} else {
				downloadItem.setVisible(false);
				deleteItem.setVisible(false);
			}
			break;
		}
    }

}
