/*
 * Holds a thumbnail cell's page image and bookmark badge for recycling.
 */
package reader;

import android.widget.ImageView;

final class ThumbnailHolder {
	final ThumbnailAdapter2 adapter;
	ImageView image;
	ImageView markBadge;
	ThumbnailHolder(ThumbnailAdapter2 adapter) {
		this.adapter = adapter;
	}
}
