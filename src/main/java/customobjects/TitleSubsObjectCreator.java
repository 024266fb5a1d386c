/*
 * Rebuilds TitleSubsObject instances from a parcel and allocates typed arrays of them for
 * Android's Parcelable machinery.
 */
package customobjects;

import android.os.Parcel;
import android.os.Parcelable;

final class TitleSubsObjectCreator implements Parcelable.Creator 
{
    public final Object createFromParcel(final Parcel in) 
    {
        return new TitleSubsObject(in);
    }
    
    public final Object[] newArray(final int size) 
    {
        return new TitleSubsObject[size];
    }
}
