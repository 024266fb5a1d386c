package customobjects;

/**
 * An issue in a list of issues: its guid, title and cover URL.
 */
public final class PromoLink {
	public String guid;
	public String title;
	public String imageUrl;

    public PromoLink(final String guid, final String title, final String imageUrl) {
        this.guid = guid;
        this.title = title;
        this.imageUrl = imageUrl;
    }
}
