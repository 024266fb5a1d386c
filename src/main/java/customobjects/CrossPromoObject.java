package customobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class CrossPromoObject implements Parcelable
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
			new CrossPromoObjectCreator();

	public CrossPromoObject(Parcel in)
	{
		title = in.readString();
	}
}
