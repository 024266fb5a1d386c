package customobjects;

public final class BannerLayout {
	/**
	 * Records the last setter applied: 1 after setHeadline, 2 after setSubtitles, 3 after
	 * setFooters.
	 */
	public int updateStep;
	public String headline;
	public String subtitle;
	public String footer;
	public String caption;
	public String credit;
	public String coverUrl;
	public String thumbUrl;
	public int layoutType;
	public float scaleX;
	public float scaleY;
	public float marginTop;
	public float marginBottom;
	public int widthDp;
	public int heightDp;
	public int pageCount;
	public int spacing;
	public int red;
	public int green;
	public int blue;

	/**
	 * Only the layout type, scales and margins are set here; text, URLs and sizes stay null or
	 * zero until set.
	 */
	public BannerLayout(final int layoutType, final float sx, final float sy, final float top, final float bottom) {
        this.layoutType = layoutType;
        this.scaleX = sx;
        this.scaleY = sy;
        this.marginTop = top;
        this.marginBottom = bottom;
    }
	
	public final void setHeadline(final String headline) {
		this.headline = headline;
		this.updateStep = 1;
	}
	
	public final void setSubtitles(final String subtitle, final String footer) {
		this.subtitle = subtitle;
		this.footer = footer;
		this.updateStep = 2;
	}
	
	public final void setFooters(final String caption, final String credit) {
		this.caption = caption;
		this.credit = credit;
		this.updateStep = 3;
	}
}
