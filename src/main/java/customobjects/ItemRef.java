package customobjects;

/**
 * One entry of an issue's contents: its page, title and description.
 */
public final class ItemRef {
	public int page;
	public String title;
	public String description;
    
    public ItemRef(final int page, final String title, final String description) {
        this.page = page;
        this.title = title;
        this.description = description;
    }
}
