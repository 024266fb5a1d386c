package ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.app.res.Ids;
import com.app.res.Layouts;

import customobjects.PromoLink;

/**
 * This class provides the list view adapter holding information about
 * magazines
 */
public final class BookmarksMagazinesAdapter extends BaseAdapter {
	
	/**
	 * The fragment whose activity supplies the inflater.
	 */
	final BookmarksFragment.BookmarksMagazinesFragment fragment;
	private LayoutInflater inflater;
	/**
	 * Every element must be a PromoLink; getView casts without checking.
	 */
	private ArrayList magazines;
	
	/**
	 * Constructor for the magazine adapter
	 * 
	 * @param fragment		The fragment that shows the list
	 * @param magazines		a list of the available magazines
	 */
	public BookmarksMagazinesAdapter(final BookmarksFragment.BookmarksMagazinesFragment fragment, final ArrayList magazines) {
		this.fragment = fragment;
		inflater=LayoutInflater.from(fragment.getActivity());
		this.magazines = magazines;
	}

	@Override
	public final int getCount() {
		return magazines.size();
	}

	@Override
	public final Object getItem(final int position) {
		return magazines.get(position);
	}

	/**
	 * Gets the ID of an issue in the adapter
	 * 
	 * @param 		position Position in the list for which the ID is to be returned
	 * @return		0 which is not used in this application
	 */
	@Override
	public final long getItemId(final int position) {
		return 0;
	}
	
	/**
	 * Builds the view for a magazine in the adapter
	 * 
	 * @param		position Position in the list to be modified
	 * @param 		convertView Reused view
	 * @param 		parent The parent view that this view will eventually be attached to
	 * @return		The magazine item view
	 */
	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		final BookmarksViewHolder holder;
		if (convertView == null) {
			// Inflates only when no recycled row is given; the holder goes in the tag so reused
			// rows skip findViewById.
			convertView = inflater.inflate(Layouts.magazineItem, parent, false);
			holder = new BookmarksViewHolder(this);
			holder.imageView = (ImageView)convertView.findViewById(Ids.coverImage);
			holder.titleView = (TextView)convertView.findViewById(Ids.coverTitle);
			convertView.setTag(holder);
		} else {
			holder = (BookmarksViewHolder)convertView.getTag();
		}        
		// The image and title are set on every call because a recycled row may still show another
		// magazine.
		BookmarksFragment.BookmarksMagazinesFragment.imageLoader.loadImage(((PromoLink)magazines.get(position)).imageUrl, 
				holder.imageView, false);
		holder.titleView.setText(((PromoLink)magazines.get(position)).title);
		return convertView;
	}

}
