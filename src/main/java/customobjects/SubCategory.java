/*
 * Parcelable pairing a name with a count. Its Parcel constructor, reached through
 * SubCategoryCreator, reads the name and then the count, matching writeToParcel's order.
 */
package customobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class SubCategory implements Parcelable
{
	public String name;
	public int count;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    dest.writeString(name);
	    dest.writeInt(count);
		
	}
	
	public static final Parcelable.Creator CREATOR =
		new SubCategoryCreator();
	
	public SubCategory(Parcel in)
	{		
		name = in.readString();
	    count =  in.readInt();
	    		
	}

}
