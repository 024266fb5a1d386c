/*
 * Caches one chapter row's thumbnail and three text views so ChapterAdapter can refill a recycled
 * row without lookups.
 */
package reader;

import android.widget.ImageView;
import android.widget.TextView;

final class ChapterViewHolder
{
	final ChapterAdapter owner;
	ImageView image;
	TextView title;
	TextView subtitle;
	TextView pageNumber;
	
	ChapterViewHolder(ChapterAdapter owner)
	{
		this.owner = owner;
	}
}
