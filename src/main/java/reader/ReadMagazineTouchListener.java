/*
 * Decides whether the pager should see a touch: it consumes touches while any bar is visible,
 * forwards them to a zoomed page view, and consumes them while a view's state is 2.
 */
package reader;

import android.view.MotionEvent;
import android.view.View;

final class ReadMagazineTouchListener implements View.OnTouchListener
{
	final ReadMagazine magazine;
	ReadMagazineTouchListener(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(magazine.toolbar.getVisibility() == View.VISIBLE || 
				magazine.bottomBar.getVisibility() == View.VISIBLE || magazine.pageBar.getVisibility() == View.VISIBLE){
			return true;
		}
		// -1 marks no earlier touch, so the first event's own X becomes the baseline.
		if(magazine.lastTouchX == -1)
			magazine.lastTouchX = event.getX();

		float touchX = event.getX();
		float differenceX = touchX - magazine.lastTouchX;
		magazine.lastTouchX = event.getX();
		MagazineView view = null;
		int offScreenPages = 3;
		boolean returnValue = false;

		for(int pageCount = 0; pageCount< offScreenPages ;pageCount++)
		{
			view = (MagazineView) ReadMagazine.pager.getChildAt(pageCount);
			if(view != null) 
			{
				// Only the first of the three children that matches is handled.
				if(view.scale > 1) 
				{
					view.onTouchEvent(event);
					returnValue = true;
					break;
				}
				else
				{
					if(view.state == 2)
					{
						returnValue = true;
						break;
					}
				}
			}
		}
		return returnValue;
	}
}
