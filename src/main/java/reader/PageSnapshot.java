package reader;

import customobjects.BannerLayout;

/**
 * Per-page values captured at construction: layout, scale, offsets, width and index.
 */
final class PageSnapshot {
	final MagazineView owner;
    public float scale;
    public float offsetX;
    public float offsetY;
    public float width;
    public int index;
    public BannerLayout page;

    public PageSnapshot(final MagazineView view, final BannerLayout layout, final float scale, final float offsetX, final float offsetY, final float width, final int index) {
        this.owner = view;
        this.page = layout;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        this.index = index;
    }
}
