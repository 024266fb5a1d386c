/*
 * Feeds a list view with one row per issue, showing the issue's cover thumbnail, its name and a
 * selection mark. getView reuses a recycled row through the holder stored in its tag. It asks the
 * shared image loader to fill the thumbnail from the issue's cover URL.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.reader.app.R;

import customobjects.IssueObject;

import downloaders.ImageLoader;

import java.util.ArrayList;

/**
 * Adapter class for the issue selector's list
 */
public final class IssueAdapter extends BaseAdapter
{
	/** The image loader used to get issue thumbnails */
	private static ImageLoader imageLoader;
	/** Item position of the "selected" issue */
	private int selectedPosition = -1;
	/** An inflater to bind view from the specified xml */
	private LayoutInflater inflater;
	/** The list of issues */
	private ArrayList issues;
	
	public IssueAdapter(Context context, ArrayList issues)
	{
        this.inflater = LayoutInflater.from(context);
        this.issues = issues;
        // The loader is static, so each new adapter replaces the loader that every adapter
        // instance uses.
        IssueAdapter.imageLoader = new ImageLoader(context.getApplicationContext(), 1, false);
    }
	
	// INTERFACE METHODS
	
	public final int getCount()
	{
		// A null list counts as empty, so the list shows no rows.
		return (this.issues == null) ? 0 : this.issues.size();
	}
	public final Object getItem(int position)
	{
		return this.issues.get(position);
	}
	public final long getItemId(int position)
	{
		return 0;
	}
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		IssueViewHolder holder;
		// A recycled TextView carries no IssueViewHolder tag, so it is replaced by a freshly
		// inflated row instead of being cast.
		if (convertView == null || convertView instanceof TextView)
		{
			convertView = this.inflater.inflate(R.layout.issue, null);
			holder = new IssueViewHolder();
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.issue_thumbnail);
			holder.label = (TextView)convertView.findViewById(R.id.issue_label);
			holder.selectedMark = (ImageView)convertView.findViewById(R.id.selection_icon);
			convertView.setTag(holder);
		}
		else
			holder = (IssueViewHolder)convertView.getTag();
		// render the view
		IssueAdapter.imageLoader.loadImage(
			((IssueObject)this.issues.get(position)).coverUrl, holder.thumbnail);
		holder.label.setText(((IssueObject)this.issues.get(position)).name);
		// Only the row whose position equals selectedPosition shows the mark; the initial -1
		// matches no row.
		if (position == this.selectedPosition)
			holder.selectedMark.setVisibility(View.VISIBLE);
		else
			holder.selectedMark.setVisibility(View.GONE);
		return convertView;
	}
}
