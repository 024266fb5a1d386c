package reader;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;

/**
 * Base adapter class used with a {@link CustomViewPager}.
 */

public abstract class ItemPagerAdapter {
    /**
     * Keeps the observers registered by a pager so data changes can reach them.
     */
    private DataSetObservable observable = new DataSetObservable();

    /**
     * @return Number of items in this adapter
     */
    public abstract int getCount();

    /**
     * Instantiate an item at <tt>position</tt> in <tt>container</tt>
     * @param container The container to add the item to
     * @param position The position of the item
     * @return The instantiated item
     */
    public Object instantiateItem(View container, int position) {
        // Subclasses must override this; the base throws rather than returning a null page.
        throw new UnsupportedOperationException(
                "Required method instantiateItem was not overridden");
    }

    /**
     * Destroy an item instantiated by {@link #instantiateItem}
     * @param container The container holding the item
     * @param item The item returned by {@link #instantiateItem}
     */
    public void destroyItem(View container, Object item) {
        throw new UnsupportedOperationException(
                "Required method destroyItem was not overridden");
    }

    /**
     * @return True if the object returned by {@link #instantiateItem} represents the given view
     */
    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Package-private so only the pager, not outside callers, can subscribe.
     */
    final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
