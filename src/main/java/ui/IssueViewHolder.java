/*
 * Holds the child views of one inflated issue row, so IssueAdapter.getView looks them up only when
 * the row is first created.
 */
package ui;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class IssueViewHolder {
    ImageView cover;
    TextView description;
    LinearLayout container;
    final IssueAdapter adapter;
    TextView title;

    IssueViewHolder(IssueAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
