/*
 * Builds rows for the contents screen from a list of ItemRef entries, loading each page thumbnail
 * through an ImageLoader and reusing inflated rows through an ArticleViewHolder stored in the
 * view's tag. It mirrors ChapterAdapter, but takes the cover URL from the Contents screen's own
 * issue rather than the static issue on ReadMagazine.
 */
package reader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import com.app.reader.R;

import customobjects.ItemRef;
import dialogs.DeviceUtils;
import downloaders.ImageLoader;

/**
 * Lists article entries for the contents screen with thumbnail, title, subtitle and page.
 */
final class ContentsAdapter extends BaseAdapter
{
	final Contents contents;
	private LayoutInflater inflater;
	private ArrayList items;
	private ImageLoader imageLoader;
	
	public ContentsAdapter(Contents contents, ArrayList items)
	{
		this.contents = contents;
		this.items = items;
		this.inflater = LayoutInflater.from(Contents.context);
		this.imageLoader = new ImageLoader(contents.getApplicationContext(), 2, true);
	}

	@Override 
	public final int getCount() 
	{
		return this.items.size();
	}

	@Override 
	public final Object getItem(int arg0) 
	{
		return this.items.get(arg0);
	}

	@Override 
	public final long getItemId(int arg0) 
	{
		// All rows share id 0; ContentsItemClickListener reads entries by position instead.
		return 0;
	}

	@Override 
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		final ArticleViewHolder holder;
		if(convertView == null) 
		{
			// Uses the same row layout as ChapterAdapter; its page_number view is the one held as
			// date.
			convertView = this.inflater.inflate(R.layout.contents_item, null);
			holder = new ArticleViewHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			holder.date = (TextView) convertView.findViewById(R.id.page_number);
			convertView.setTag(holder);
		} 
		else
		{
			holder = (ArticleViewHolder) convertView.getTag();
		}
		
		// The page is one-based but thumbnail files are zero-based, so page 1 loads file 0's image.
		String basePath = this.contents.issue.coverUrl + "/extralow/" + DeviceUtils.pageFileName(((ItemRef) items.get(position)).page - 1);
		
		imageLoader.loadImage(basePath, holder.icon);
		
		// Each field casts the entry to ItemRef again, so any other element type throws
		// ClassCastException here.
		holder.title.setText(((ItemRef) items.get(position)).title);
		holder.subtitle.setText(((ItemRef) items.get(position)).description);
		// The date view shows the page.
		holder.date.setText(String.valueOf(((ItemRef) items.get(position)).page));
		
		return convertView;
	}
}
