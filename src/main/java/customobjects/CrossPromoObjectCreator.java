/*
 * Rebuilds CrossPromoObject instances from a parcel for Android's Parcelable machinery and
 * allocates typed arrays of them.
 */
package customobjects;

import android.os.Parcel;
import android.os.Parcelable;

final class CrossPromoObjectCreator implements Parcelable.Creator 
{
    public final Object createFromParcel(final Parcel in) 
    {
        return new CrossPromoObject(in);
    }
    
    public final Object[] newArray(final int size) 
    {
        return new CrossPromoObject[size];
    }
}
