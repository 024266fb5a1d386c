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

    public PageSnapshot(final MagazineView view, final BannerLayout layout, final float _scale, final float _offsetX, final float _offsetY, final float _width, final int _index) {
        this.owner = view;
        this.page = layout;
        this.scale = _scale;
        this.offsetX = _offsetX;
        this.offsetY = _offsetY;
        this.width = _width;
        this.index = _index;
    }
}
