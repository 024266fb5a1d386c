/*
 * Reacts to pager movement: any non-idle scroll state cancels the pending hideRunnable and calls
 * showPageBar(false). A selection resets zoom on the pager's first three children, reposts
 * hideRunnable after 300 ms, invalidates the options menu on Honeycomb or later, updates the page
 * label and reports the page.
 */
package reader;

import dialogs.DeviceUtils;

final class MagazinePageChangeListener implements PageChangeListener
{
	final ReadMagazine magazine;
	MagazinePageChangeListener(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		// any state other than idle
		if(state != 0)
		{
			magazine.handler.removeCallbacks(magazine.hideRunnable);
			magazine.showPageBar(false);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
	
	}

	@Override
	public final void onPageSelected(int offscreenIndex) {
		magazine.handler.removeCallbacks(magazine.hideRunnable);
		MagazineView view = null;
		int offScreenPages = 3; //number of pages off-screen
		for(int cnt = 0; cnt< offScreenPages ;cnt++) {
			view = (MagazineView) ReadMagazine.pager.getChildAt(cnt);
			if(view!=null) {
				view.resetZoom();
			}
		}
		magazine.handler.postDelayed(magazine.hideRunnable, 300);
		
		if(DeviceUtils.isHoneycombOrLater())
		{
			// recreate the menu
			magazine.invalidateOptionsMenu();
		}
		magazine.updatePageLabel();
		if(ReadMagazine.doubleSpread) 
		{
			// In double-spread mode the index is remapped before reporting: even i gives 2i and
			// odd i gives 2i+1, so 2 gives 4 and 3 gives 7.
			if(offscreenIndex % 2 == 0) 
			{
				offscreenIndex = Math.abs(offscreenIndex * 2);
			} 
			else 
			{
				offscreenIndex = Math.abs(offscreenIndex *2) + 1;
			}
		}
		magazine.onPageChanged(offscreenIndex);
	}
}
