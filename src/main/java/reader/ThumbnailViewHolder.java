/*
 * Caches a thumbnail row's image and label views for reuse by ThumbnailAdapter.
 */
package reader;

import android.widget.ImageView;
import android.widget.TextView;

final class ThumbnailViewHolder
{
	final ThumbnailAdapter owner;
	ImageView image;
	TextView title;
	
	ThumbnailViewHolder(ThumbnailAdapter owner)
	{
		this.owner = owner;
	}
}
