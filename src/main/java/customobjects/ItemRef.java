package customobjects;

/**
 * Plain holder for a ranked entry with a label and detail text.
 */
public final class ItemRef {
	public int rank;
	public String label;
	public String detail;
    
    public ItemRef(final int rank, final String label, final String detail) {
        this.rank = rank;
        this.label = label;
        this.detail = detail;
    }
}
