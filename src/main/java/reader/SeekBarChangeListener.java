/*
 * Moves the page spinner only on user drags; progress set in code by PageSelectedListener arrives
 * with isTrusted false, which avoids a selection loop.
 */
package reader;

import android.widget.SeekBar;

final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener
{
	final ReadMagazine magazine;
	SeekBarChangeListener(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}
	
	@Override 
	public final void onProgressChanged(SeekBar arg0, int progress, boolean isTrusted) 
	{
		if(isTrusted)
		{
			magazine.pageSpinner.setSelection(progress);
		}
	}

	@Override 
	public final void onStartTrackingTouch(SeekBar arg0) 
	{
	}

	@Override 
	public final void onStopTrackingTouch(SeekBar arg0) 
	{
	}
}
