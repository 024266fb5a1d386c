/*
 * Backs the free-issue list with an ArrayList of IssueObject. It inflates a row layout only when
 * there is no view to recycle, and caches the row's child views in an IssueViewHolder stored as
 * the view's tag. Each bind fills in the title and name text and asks the ImageLoader to load the
 * cover URL into the cover view.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.Ids;
import com.app.res.Layouts;

import customobjects.IssueObject;

import dialogs.DeviceUtils;
import downloaders.ImageLoader;

import java.util.ArrayList;

final class IssueAdapter extends BaseAdapter {
    private ArrayList issueList;
    private LayoutInflater inflater;
    final FreeIssue freeIssue;
    private ImageLoader imageLoader;

    public IssueAdapter(FreeIssue freeIssue, Context context, ArrayList issueList) {
        super();
        this.freeIssue = freeIssue;
        this.issueList = issueList;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context, 1, false);
    }

    public final int getCount() {
        return issueList.size();
    }

    public final Object getItem(int position) {
        return issueList.get(position);
    }

    public final long getItemId(int position) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0L;
    }

    public final View getView(int position, View view, ViewGroup parent) {
        final IssueViewHolder holder;
        // A null view means nothing can be recycled, so a fresh row is inflated and its holder
        // attached; otherwise the holder saved by setTag is reused.
        if(view == null) {
            holder = new IssueViewHolder(this);
            view = inflater.inflate(Layouts.issueListItem, null);
            holder.title = (TextView)view.findViewById(Ids.issueTitle);
            holder.cover = (ImageView)view.findViewById(Ids.issueCover);
            holder.description = (TextView)view.findViewById(Ids.issueDescription);
            holder.container = (LinearLayout)view.findViewById(Ids.issueContainer);
            view.setTag(holder);
        } else {
            holder = (IssueViewHolder)view.getTag();
        }
        // Set on every bind, including recycled rows, so the container stays hidden whatever an
        // earlier row left behind.
        holder.container.setVisibility(View.GONE);
        if(imageLoader != null) {
            // Load cover image
            imageLoader.loadImage(((IssueObject)issueList.get(position)).coverUrl, holder.cover);
        }
        holder.title.setText(((IssueObject)issueList.get(position)).title);
        holder.description.setText(((IssueObject)issueList.get(position)).name);
        return view;
    }
}
