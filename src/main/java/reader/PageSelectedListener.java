/*
 * Keeps the page label and seek bar in step with the selected page: the label shows position+1, so
 * position 0 shows "1", and the seek bar, if present, takes the zero-based position.
 */
package reader;

import android.view.View;
import android.widget.AdapterView;

final class PageSelectedListener implements AdapterView.OnItemSelectedListener
{
	final ReadMagazine magazine;
	PageSelectedListener(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}
	@Override 
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		magazine.pageLabel.setText(String.valueOf(position + 1));
		if(magazine.seekBar != null)
		{
			magazine.seekBar.setProgress(position);
		}
	}

	@Override 
	public final void onNothingSelected(AdapterView<?> arg0) {
	}
}
