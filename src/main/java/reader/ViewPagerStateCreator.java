/*
 * Rebuilds the pager's SavedState from a Parcel with the given class loader, for the support
 * library's compat creator, and makes typed arrays of it.
 */
package reader;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class ViewPagerStateCreator implements ParcelableCompatCreatorCallbacks {

    @Override
    public final Object createFromParcel(Parcel in, ClassLoader loader) {
        return new CustomViewPager.SavedState(in, loader);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CustomViewPager.SavedState[size];
    }
}
