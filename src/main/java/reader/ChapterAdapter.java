/*
 * Feeds the reader's chapter list: each row shows a chapter's page thumbnail, title, description
 * and page number, read from the ItemRef list given to the constructor. Rows are reused through a
 * ChapterViewHolder kept as the view's tag, so the findViewById lookups run only when a row is
 * first inflated.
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

final class ChapterAdapter extends BaseAdapter
{
	final ReadMagazine magazine;
	private LayoutInflater inflater;
	private ArrayList items;
	private ImageLoader imageLoader;
	
	public ChapterAdapter(ReadMagazine magazine, ArrayList items)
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
		// Every row reports id 0, so callers must identify rows by position, not by id.
		return 0;
	}

	@Override 
	public final View getView(int position, View convertView, ViewGroup parent) 
	{
		final ChapterViewHolder holder;
		if(convertView == null) 
		{
			// Inflated with a null parent, so layout parameters on the row's root element in the
			// XML are not applied.
			convertView = this.inflater.inflate(R.layout.contents_item, null);
			holder = new ChapterViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			holder.pageNumber = (TextView) convertView.findViewById(R.id.page_number);
			convertView.setTag(holder);
		} 
		else
		{
			holder = (ChapterViewHolder) convertView.getTag();
		}
		
		// The page is one-based but file names are zero-based, so page 5 loads file 4's image.
		String basePath = ReadMagazine.issueInfo.coverUrl + "/extralow/" + DeviceUtils.pageFileName(((ItemRef) items.get(position)).page - 1);
		
		imageLoader.loadImage(basePath, holder.image);
		
		// Items are cast to ItemRef at each use, so the list must hold only ItemRef objects or
		// this throws ClassCastException.
		holder.title.setText(((ItemRef) items.get(position)).title);
		
		holder.subtitle.setText(((ItemRef) items.get(position)).description);
		
		// The page itself is shown, already one-based.
		holder.pageNumber.setText(String.valueOf(((ItemRef) items.get(position)).page));
		
		return convertView;
	}
}
