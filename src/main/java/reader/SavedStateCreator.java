/*
 * Parcelable creator that rebuilds the page indicator's SavedState from a Parcel and makes typed
 * arrays of it.
 */
package reader;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return new CustomUnderlinePageIndicator.SavedState(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CustomUnderlinePageIndicator.SavedState[size];
    }
}
