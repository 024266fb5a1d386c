/*
 * Handles page taps: a double tap zooms around the tap point, and a confirmed single tap opens the
 * first hot spot containing it or goes to the page-touch callback.
 */
package reader;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class MagazineGestureListener implements GestureDetector.OnDoubleTapListener
{
	final MagazineView view;
	MagazineGestureListener(MagazineView view)
	{
		this.view = view;
	}
	
	@Override
	public final boolean onDoubleTap(MotionEvent e)
	{
		if(!view.touchListener.isZoomed())
		{
    		view.touchX = e.getX();
    		view.touchY = e.getY();
    		
    		// Exactly 1.0 means unzoomed, so any other scale zooms out; the zoom runs later
    		// through the view's handler.
    		if (view.scale == 1.0f) 
			{
				view.handler.post(view.zoomInRunnable);
			} 
			else 
			{
				view.handler.post(view.zoomOutRunnable);
			}
		}
	
		return false;
	}
	
	@Override
	public final boolean onDoubleTapEvent(MotionEvent e)
	{
		return false;
	}
	
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) 
	{
		if(view.hotSpots.size() > 0)
		{
			int x = view.viewBounds.left;
			int y = view.viewBounds.top;
			view.matrix.getValues(view.matrixValues);
			// Tap to page coordinates: divide by the X scale and add the bounds offset, so left
			// 100, tap x 300 and scale 2 give 250; Y uses the same scale.
			float touchX = x + (e.getX() / view.matrixValues[0]);
			float touchY = y + (e.getY() / view.matrixValues[0]);
			
			for(PageSnapshot hotSpot : view.hotSpots)
			{
				// The first hot spot that holds the tap wins and consumes
				// the tap.
				if(touchX > hotSpot.left && touchX < hotSpot.right &&
					touchY > hotSpot.top && touchY < hotSpot.bottom)
				{
					view.touchListener.onHotSpotTap(hotSpot.link);
					return true;
				}
			}
		}
		
		view.touchListener.onPageTouch(e, view.viewWidth, view.viewHeight);
		return false;
	}
}
