/*
 * Finishes hiding the toolbar: when the hide animation ends the toolbar becomes GONE, which also
 * frees its layout space; start and repeat events are ignored.
 */
package reader;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener
{
	final ReadMagazine magazine;
	HideAnimationListener(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}
	
	@Override
	public final void onAnimationEnd(Animation animation) 
	{
		magazine.toolbar.setVisibility(View.GONE);
	}

	@Override 
	public final void onAnimationRepeat(Animation animation)
	{
	}

	@Override 
	public final void onAnimationStart(Animation animation) 
	{
	}
}
