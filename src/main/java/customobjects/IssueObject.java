package customobjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One issue of the magazine as the server lists it; coverUrl is the issue's folder URL on the
 * server, ending in "/".
 */
public class IssueObject implements Parcelable
{
	public String title;
	public String guid;
	public String name;
	public String synopsis;
	public int pageCount;
	public int previewPages;
	public int issueNo;
	public String coverUrl;
	public int price;
	public String sku;
	public boolean purchased;
	public int categoryOrder;
	public String categoryName;

	public IssueObject(String title, String guid, String name, String synopsis, int pageCount,
			int previewPages, int issueNo, String coverUrl, int price, String sku, boolean purchased,
			int categoryOrder, String categoryName)
	{
		this.title = title;
		this.guid = guid;
		this.name = name;
		this.synopsis = synopsis;
		this.pageCount = pageCount;
		this.previewPages = previewPages;
		this.issueNo = issueNo;
		this.coverUrl = coverUrl;
		this.price = price;
		this.sku = sku;
		this.purchased = purchased;
		this.categoryOrder = categoryOrder;
		this.categoryName = categoryName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(guid);
		dest.writeString(name);
		dest.writeString(synopsis);
		dest.writeInt(pageCount);
		dest.writeInt(previewPages);
		dest.writeInt(issueNo);
		dest.writeString(coverUrl);
		dest.writeInt(price);
		dest.writeString(sku);
		dest.writeValue(purchased);
		dest.writeInt(categoryOrder);
		dest.writeString(categoryName);
	}

	public static final Parcelable.Creator CREATOR =
			new IssueObjectCreator();

	/**
	 * Fields are read in the order writeToParcel wrote them.
	 */
	public IssueObject(Parcel in)
	{
		title = in.readString();
		guid = in.readString();
		name = in.readString();
		synopsis = in.readString();
		pageCount = in.readInt();
		previewPages = in.readInt();
		issueNo = in.readInt();
		coverUrl = in.readString();
		price = in.readInt();
		sku = in.readString();
		purchased = (Boolean) in.readValue(null);
		categoryOrder = in.readInt();
		categoryName = in.readString();
	}
}
