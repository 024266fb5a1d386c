package reader;

/**
 * Callbacks for events coming in from the page pager.
 */
public interface PageChangeListener {
	/**
	 * Called when the scroll state of the pager changes.
	 * @param state The new scroll state.
	 */
	void onPageScrollStateChanged(int state);
	/**
     * Called when a new page becomes selected.
     *
     * @param position the new page position
     */
	void onPageSelected(int position);
	/**
     * Called while the current page is being scrolled.
     *
     * @param position Position index of the first page currently being displayed.
     * @param offset Offset from the page at position
     * @param currentPage The current page position
     */
	void onPageScrolled(int position, float offset, int currentPage);
}
