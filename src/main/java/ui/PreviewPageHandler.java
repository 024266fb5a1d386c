package ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * This class provides the Android style message handler that manages the
 * update of the screen for a preview page that has been downloaded in 
 * the background
 */
final class PreviewPageHandler extends Handler {
	
	final Preview preview;
	
	PreviewPageHandler(final Preview preview) {
        this.preview = preview;
     }
	
	/**
	 * Updates the progressbar after renderering a preview page
	 * 
	 * @param msg A message object used to pass in the current page
	 */
	@Override
	public final void handleMessage(final Message msg) {
		// Refreshes the pager first so the new page replaces its placeholder.
		preview.pagerAdapter.notifyDataSetChanged();
		final int currentPage = msg.getData().getInt("page");
		preview.progressBar.setIndeterminate(false);
		// Page numbers are zero-based. Example: with pageCount 10, page 9 sets progress 10 and
		// hides the bar.
		preview.progressBar.setProgress(currentPage+1);
		// The bar hides only when the last page arrives; pages arriving out of order leave it
		// visible.
		if (currentPage == preview.pageCount - 1) {
			preview.progressBar.setVisibility(View.GONE);
		}
	}
	
}
