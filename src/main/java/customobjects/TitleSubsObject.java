package customobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class TitleSubsObject implements Parcelable
{
	public String title;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
	}

	public static final Parcelable.Creator CREATOR =
			new TitleSubsObjectCreator();

	public TitleSubsObject(Parcel in)
	{
		title = in.readString();
	}
}
