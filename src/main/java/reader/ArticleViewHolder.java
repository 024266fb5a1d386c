/*
 * Holds one article row's title, date, subtitle and icon views for reuse.
 */
package reader;

import android.widget.ImageView;
import android.widget.TextView;

final class ArticleViewHolder {
	final ContentsAdapter adapter;
	TextView title;
	TextView date;
	TextView subtitle;
	ImageView icon;
	ArticleViewHolder(ContentsAdapter adapter) {
		this.adapter = adapter;
	}
}
