package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.reader.app.R;

import customobjects.NamedCount;

import downloaders.ThumbnailLoader;

import dialogs.DeviceUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * An adapter class representing a GridView's adapter
 */
public final class PageAdapter extends BaseAdapter
{
	/** An arraylist containing the pages available for this issue */
	private ArrayList pages;
	/** The parent directory to the cached file */
	private String issueDirectory;
	/** The loader used to decode the page thumbnails */
	private ThumbnailLoader imageCache;
	/** A cached App cache directory */
	private String cacheDirectory;
	/** A file pointing to the right image */
	private File imageFile;
	/** An inflater to bind view from the specified xml */
	private LayoutInflater inflater;
	/** The cached page label */
	private static String pageLabel;
	
	/**
	 * The page label is static, so each new adapter overwrites the label read by all adapters.
	 */
	public PageAdapter(Context ctx, ArrayList pages, String issueDirectory)
	{
		this.pages = pages;
		this.issueDirectory = issueDirectory;
		this.inflater = LayoutInflater.from(ctx);
		this.cacheDirectory = String.valueOf(ctx.getExternalCacheDir());
		PageAdapter.pageLabel = ctx.getString(R.string.page_label);
		// initializes the thumbnail loader
		this.imageCache = new ThumbnailLoader(ctx);
	}
	
	// INTERFACE IMPLEMENTATION

	public final int getCount()
	{
		return this.pages.size();
	}
	public final Object getItem(int position)
	{
		// Returns the page's own position field, not the NamedCount object.
		return ((NamedCount)this.pages.get(position)).position;
	}
	public final long getItemId(int position)
	{
		return 0;
	}
	/**
	 * Rows are only reused through their holder tag; every call rebuilds the thumbnail path and
	 * label from the page at this position.
	 */
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		PageViewHolder holder;
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.gridviewitem, null);
			// create holder and set it as view tag
			holder = new PageViewHolder(this);
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.page_thumbnail);
			holder.label = (TextView)convertView.findViewById(R.id.page_label);
			convertView.setTag(holder);
		}
    	else
    		// recycling is available
    		holder = (PageViewHolder)convertView.getTag();
		// sets the right values
		this.imageFile = new File(this.cacheDirectory + "/" + this.issueDirectory + "/low/" +
			DeviceUtils.pageFileName(((NamedCount)this.pages.get(position)).position));
		// The imageFile field is overwritten on each call, so it only holds the file of the most
		// recent row.
		holder.thumbnail.setImageBitmap(this.imageCache.loadBitmap(this.imageFile, 4, true));
		// The label is one-based: a page whose position is 0 shows the page label followed by "
		// 1".
		holder.label.setText(PageAdapter.pageLabel + " " +
			(((NamedCount)this.pages.get(position)).position + 1));
		return convertView;
	}
}
