/*
 * Parcelable holding a visibility flag, a title and a message. The Parcel constructor must read
 * these fields in the same order writeToParcel writes them: visible, then title, then message.
 */
package customobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class PromoIssueObject implements Parcelable
{
	public boolean visible;
	public String title;
	public String message;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	        dest.writeValue(visible);		
			dest.writeString(title);
			dest.writeString(message);      		
	}
	public static final Parcelable.Creator CREATOR =
			new PromoIssueObjectCreator();
	public PromoIssueObject(Parcel in)
	{		
		visible = (Boolean) in.readValue(null);
		title = in.readString();
		message = in.readString();
	}
}
