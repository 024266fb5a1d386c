package customobjects;

public final class BannerLayout {
	/**
	 * Records the last setter applied: 1 after setMediaUrl, 2 after setVideo, 3 after
	 * setGallery.
	 */
	public int linkType;
	public String mediaUrl;
	public String videoUrl;
	public String videoTitle;
	public String galleryName;
	public String galleryId;
	public String coverUrl;
	public String thumbUrl;
	public int page;
	public float left;
	public float top;
	public float right;
	public float bottom;
	public int widthDp;
	public int heightDp;
	public int pageCount;
	public int spacing;
	public int red;
	public int green;
	public int blue;

	/**
	 * Only the page and the link's edges are set here; text, URLs and sizes stay null or
	 * zero until set.
	 */
	public BannerLayout(final int page, final float left, final float top, final float right, final float bottom) {
        this.page = page;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
	
	public final void setMediaUrl(final String mediaUrl) {
		this.mediaUrl = mediaUrl;
		this.linkType = 1;
	}
	
	public final void setVideo(final String videoUrl, final String videoTitle) {
		this.videoUrl = videoUrl;
		this.videoTitle = videoTitle;
		this.linkType = 2;
	}
	
	public final void setGallery(final String galleryName, final String galleryId) {
		this.galleryName = galleryName;
		this.galleryId = galleryId;
		this.linkType = 3;
	}
}
