package tr_models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One article of an issue: the pages it spans and its text.
 */
public class ArticleObject implements Parcelable
{
	public int pagefrom;
	public int pageto;
	public String content;

	public ArticleObject(int pagefrom, int pageto, String content)
	{
		this.pagefrom = pagefrom;
		this.pageto = pageto;
		this.content = content;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(pagefrom);
		dest.writeInt(pageto);
		dest.writeString(content);
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public Object createFromParcel(Parcel in) {
			return new ArticleObject(in.readInt(), in.readInt(), in.readString());
		}

		public Object[] newArray(int size) {
			return new ArticleObject[size];
		}
	};
}
