/*
 * Rebuilds IssueObject instances from a parcel and allocates typed IssueObject arrays for the
 * Parcelable machinery.
 */
package customobjects;

import android.os.Parcel;
import android.os.Parcelable;

final class IssueObjectCreator implements Parcelable.Creator 
{
    public final Object createFromParcel(final Parcel in) 
    {
        return new IssueObject(in);
    }
    
    public final Object[] newArray(final int size) 
    {
        return new IssueObject[size];
    }
}
