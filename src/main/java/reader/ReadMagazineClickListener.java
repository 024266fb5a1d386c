/*
 * On click, passes the pager's current position to the magazine's page-click handling, regardless
 * of which view was clicked.
 */
package reader;

import android.view.View;

final class ReadMagazineClickListener implements android.view.View.OnClickListener
{
	final ReadMagazine magazine;
	ReadMagazineClickListener(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}
	@Override
	public final void onClick(View arg0)
	{
		magazine.handlePageClick(ReadMagazine.pager.getCurrentPosition());
	}
}
