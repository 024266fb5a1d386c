/*
 * Holder pairing a pager item with its position and scrolling flag.
 */
package reader;

final class PageInfo {
	Object item;
	boolean scrolling;
	int position;
	PageInfo() {
		
	}
}
