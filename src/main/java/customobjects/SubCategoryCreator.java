/*
 * Rebuilds SubCategory instances from a parcel and allocates typed SubCategory arrays for the
 * Parcelable machinery.
 */
package customobjects;

import android.os.Parcel;
import android.os.Parcelable;

final class SubCategoryCreator implements Parcelable.Creator 
{
    public final Object createFromParcel(final Parcel in) 
    {
        return new SubCategory(in);
    }
    
    public final Object[] newArray(final int size) 
    {
        return new SubCategory[size];
    }
}
