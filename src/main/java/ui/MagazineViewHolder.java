package ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A class to allow caching of list views by the adapter
 */
final class MagazineViewHolder {
	
	/**
	 * Fields are filled when the row is inflated and read back from the row's tag.
	 */
	final MultiMediaMagazinesAdapter adapter;

	MagazineViewHolder(final MultiMediaMagazinesAdapter adapter) {
        this.adapter = adapter;
     }

	/**
	 * An image view for the cover of a magazine
	 */
	ImageView imageView;
	
	/**
	 * A textview object to hold the title of a magazine
	 */
	TextView titleView;
	
}
