/*
 * Opens the contents menu on any click of the button it is attached to.
 */
package reader;

import android.view.View;

final class ReadMagazineButtonListener implements View.OnClickListener
{
	final ReadMagazine magazine;
	ReadMagazineButtonListener(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}
	
	@Override 
	public final void onClick(View arg0) 
	{
		magazine.showContentsMenu();
	}
}
