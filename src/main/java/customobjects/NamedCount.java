/*
 * Pairs a string key with an integer position in public mutable fields.
 */
package customobjects;

public final class NamedCount {
	public String key;
	public int position;

    public NamedCount(final String key, final int position) {
        this.key = key;
        this.position = position;
    }
}
