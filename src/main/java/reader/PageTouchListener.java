/*
 * Callbacks used by MagazineGestureListener for hot-spot taps, plain page taps and the zoom check.
 */
package reader;

import android.view.MotionEvent;

import customobjects.BannerLayout;

public interface PageTouchListener 
{
	public void onHotSpotTap(BannerLayout link);
	public void onPageTouch(MotionEvent event, int width, int height);
	public boolean isZoomed();
}
