/*
 * Observer for an adapter's data set. It forwards both change and invalidation to the pager's
 * dataSetChanged, so the pager refreshes either way.
 */
package reader;

import android.database.DataSetObserver;

final class PagerDataObserver extends DataSetObserver {
    final CustomViewPager pager;
    PagerDataObserver(CustomViewPager pager) {
		this.pager = pager;
	}

    @Override
    public void onChanged() {
        pager.dataSetChanged();
    }

    @Override
    public void onInvalidated() {
        pager.dataSetChanged();
    }
}
