package ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * This class is the touch listener of the Video Player UI; it leaves
 * touch events unhandled
 */
final class VideoPlayerTouchListener implements View.OnTouchListener {
	
	final VideoPlayer player;

	VideoPlayerTouchListener(final VideoPlayer player) {
        this.player = player;
     }
	
	/**
	 * Does not consume touch events on the Video Player UI
	 * 
	 * @param v The View object that received the touch event
	 * @param event The MotionEvent object containing the user action type 
	 *        and screen coordinates of the action
	 */
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// Returning false leaves the event unconsumed, so other handlers on the view still receive
		// it.
		return false;
	}

}
