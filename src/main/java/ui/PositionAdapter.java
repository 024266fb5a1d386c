package ui;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter whose row ids are the rows' positions, stable while the list is shown, so the
 * checked ids of a multi-choice list are positions.
 */
abstract class PositionAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes to the list show after notifyDataSetChanged.
     */
    private final List items;

    PositionAdapter(List items) {
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        // ListView keeps checked ids only for adapters with stable ids. Without this,
        // getCheckedItemIds returns an empty array.
        return true;
    }
}
