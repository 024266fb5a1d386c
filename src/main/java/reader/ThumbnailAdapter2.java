/*
 * Feeds an adapter view with low-resolution page thumbnails for one issue, one cell per page up to
 * the issue's page count. The constructor reads the issue's bookmarks once into a list of marked
 * page positions, and getView shows a badge on those cells. For bookmark changes to appear,
 * loadMarkedPages must be called again and the view refreshed. Thumbnails come from the external
 * cache directory, with a placeholder when a page's file is missing.
 */
package reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.magazine.app.R;
import customobjects.IssueObject;
import customobjects.NamedCount;
import downloaders.ThumbnailLoader;
import data.BookmarkStore;
import dialogs.DeviceUtils;

import java.io.File;
import java.util.ArrayList;

public final class ThumbnailAdapter2 extends BaseAdapter {
	private Context context;
	private ThumbnailLoader imageLoader;
	private IssueObject issue;
	private LayoutInflater inflater;
	private int columns = 1;
	private File currentFile;
	private File cacheDir;
	private ArrayList markedPages;
	public ThumbnailAdapter2(Context wContext, IssueObject issue) {
		context = wContext.getApplicationContext();
		cacheDir = context.getExternalCacheDir();
		this.issue = issue;
		inflater = LayoutInflater.from(context);
		// Runs after context and issue are set, since loadMarkedPages needs both.
		loadMarkedPages();
		imageLoader = new ThumbnailLoader(context);
	}
	
	/**
	 * Rebuilds the list from scratch, so removed bookmarks disappear; the store is opened and
	 * closed around the single read.
	 */
	public final void loadMarkedPages() {
		markedPages = new ArrayList();
		BookmarkStore bs = new BookmarkStore(context);
		bs.open();
		ArrayList bookmarks = bs.getBookmarks(issue.guid);
		for(NamedCount nc : (ArrayList<NamedCount>)bookmarks) {
			markedPages.add(nc.position);
		}
		bs.close();
	}
	
	@Override
	public final int getCount() {
		return issue.pageCount;
	}

	@Override
	public final Object getItem(int position) {
		// Items are their own positions; a page is identified by index alone.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ThumbnailHolder holder;
		// A null convertView means no recycled cell, so one is inflated and its two views are
		// cached in a holder tag. Otherwise the tagged holder is reused, so every view property
		// below must be set on each call.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.thumbnail_item, null);
			holder = new ThumbnailHolder(this);
			holder.image = (ImageView)convertView.findViewById(R.id.thumbnail_image);
			holder.markBadge = (ImageView)convertView.findViewById(R.id.thumbnail_bookmark);
			convertView.setTag(holder);
		} else {
			holder = (ThumbnailHolder)convertView.getTag();
		}
		// Path is <cache dir>/<issue title>/low/<page file name>, so thumbnails are grouped by
		// issue title, not guid.
		currentFile = new File(cacheDir + "/" + issue.title +  "/" + "low" + "/" + DeviceUtils.pageFileName(position));
		if(currentFile.exists()) {
			holder.image.setImageBitmap(imageLoader.loadBitmap(currentFile, 1, true));
		} else {
			holder.image.setImageResource(R.drawable.page_placeholder);
		}
		// Both branches set visibility because a recycled cell may still carry the previous page's
		// badge.
		if(markedPages.contains(position)) {
			holder.markBadge.setVisibility(View.VISIBLE);
		} else {
			holder.markBadge.setVisibility(View.GONE);
		}
		// Even pages get 30 px right padding so facing pages sit apart; odd pages clear it, since a
		// recycled view may still have it.
		if(position % 2 == 0) {
			holder.image.setPadding(0, 0, 30, 0);
			holder.markBadge.setPadding(0, 0, 30, 0);
		} else {
			holder.image.setPadding(0, 0, 0, 0);
			holder.markBadge.setPadding(0, 0, 0, 0);
		}
		return convertView;
	}

}
