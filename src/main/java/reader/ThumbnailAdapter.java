/*
 * Builds the bookmark thumbnail list from NamedCount entries: each row loads the page image for
 * the entry's position and labels it with the one-based page number, reusing rows through a
 * ThumbnailViewHolder tag.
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

import customobjects.NamedCount;
import dialogs.DeviceUtils;
import downloaders.ImageLoader;

final class ThumbnailAdapter extends BaseAdapter
{
	final ReadMagazine magazine;
	private LayoutInflater inflater;
	private ArrayList items;
	private ImageLoader imageLoader;
	
	public ThumbnailAdapter(ReadMagazine magazine, ArrayList items)
	{
		this.magazine = magazine;
		this.items = items;
		this.inflater = LayoutInflater.from(ReadMagazine.context);
		this.imageLoader = new ImageLoader(magazine.getApplicationContext(), 2, true);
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
		// Every row has id 0, so SectionClickListener looks items up by position.
		return 0;
	}

	@Override 
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		final ThumbnailViewHolder holder;
		if(convertView == null) 
		{
			convertView = this.inflater.inflate(R.layout.thumbnail_item, null);
			holder = new ThumbnailViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.thumbnail);
			// The page_number view is held as title and shows the page label.
			holder.title = (TextView) convertView.findViewById(R.id.page_number);
			convertView.setTag(holder);
		} 
		else
		{
			holder = (ThumbnailViewHolder) convertView.getTag();
		}
		
		// Positions are already zero-based, so there is no subtraction as in ChapterAdapter:
		// position 4 loads file 4 and is labelled 5.
		String basePath = ReadMagazine.issueInfo.coverUrl + "/extralow/" + DeviceUtils.pageFileName(((NamedCount) items.get(position)).position);
		
		imageLoader.loadImage(basePath, holder.image);
		
		holder.title.setText(String.valueOf(((NamedCount) items.get(position)).position + 1));
		
		return convertView;
	}
}
