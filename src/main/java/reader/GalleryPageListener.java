/*
 * Keeps the gallery's page label current: each selected page shows a 1-based number and the total,
 * e.g. position 0 of 12 gives "<pageLabel> 1 <ofLabel> 12". Scroll events are ignored.
 */
package reader;

final class GalleryPageListener implements PageChangeListener {
    final IssueGallery gallery;
    GalleryPageListener(IssueGallery gallery) {
		this.gallery = gallery;
	}

    @Override
    public final void onPageScrollStateChanged(int state) {
        
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }

    @Override
    public final void onPageSelected(int position) {
    gallery.pageIndicator.setText(IssueGallery.pageLabel + " " + (position + 1) + " " + IssueGallery.ofLabel + " " + IssueGallery.pageCount);
    }
}
