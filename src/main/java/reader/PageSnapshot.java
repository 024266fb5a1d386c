package reader;

import customobjects.BannerLayout;

/**
 * One link's hot spot on a page view: the link, its edges on screen and its page.
 */
final class PageSnapshot {
	final MagazineView owner;
    public float left;
    public float top;
    public float right;
    public float bottom;
    public int page;
    public BannerLayout link;

    public PageSnapshot(final MagazineView view, final BannerLayout link, final float left, final float top, final float right, final float bottom, final int page) {
        this.owner = view;
        this.link = link;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.page = page;
    }
}
