package customobjects;

/**
 * Plain holder for a name with its link and image URLs.
 */
public final class PromoLink {
	public String name;
	public String url;
	public String imageUrl;

    public PromoLink(final String name, final String url, final String imageUrl) {
        this.name = name;
        this.url = url;
        this.imageUrl = imageUrl;
    }
}
