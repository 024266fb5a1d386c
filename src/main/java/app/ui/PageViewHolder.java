package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A class representing a GridView's item
 */
final class PageViewHolder
{
	/** A reference to the outer class */
	final PageAdapter owner;
	/** The label displayed on the page */
	TextView label;
	/** The thumbnail shown inside of the item */
	ImageView thumbnail;

	/**
	 * Keeps a reference to the adapter that created this holder.
	 */
	PageViewHolder(PageAdapter adapter)
	{
		this.owner = adapter;
	}
}
