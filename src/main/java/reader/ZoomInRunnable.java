/*
 * Runs one frame of an animated zoom-in on a MagazineView. Each run multiplies the scale by 1.05,
 * recomputes the scroll limits, scales the matrix about the pivot and reposts itself through the
 * view's handler until the scale passes maxScale.
 */
package reader;

final class ZoomInRunnable implements Runnable {
	final MagazineView view;
    ZoomInRunnable(MagazineView view) {
		this.view = view;
	}

    @Override
    public final void run() {
        view.scaleStep = 1.05f;
        float oldScale = view.scale;
        view.scale *= view.scaleStep;
        // Past the cap, scaleStep becomes maxScale/oldScale so the matrix lands exactly on
        // maxScale. For example, with oldScale 1.995 and a cap of 2, 1.995×1.05 overshoots, the
        // step becomes about 1.0025, and skipping the repost ends the animation.
        if (view.scale > MagazineView.maxScale) {
            view.scale = MagazineView.maxScale;
            view.scaleStep = MagazineView.maxScale / oldScale;
            view.scrollLimitX = (view.viewWidth * view.scale - view.viewWidth - view.marginX * 2.0f * view.scale);
            view.scrollLimitY = (view.viewHeight * view.scale - view.viewHeight - view.marginY * 2.0f * view.scale);
            view.matrix.postScale(view.scaleStep, view.scaleStep, view.pivotX, view.pivotY);
            view.invalidate();
        } else {
            view.scrollLimitX = (view.viewWidth * view.scale - view.viewWidth - view.marginX * 2.0f * view.scale);
            view.scrollLimitY = (view.viewHeight * view.scale - view.viewHeight - view.marginY * 2.0f * view.scale);
            view.matrix.postScale(view.scaleStep, view.scaleStep, view.pivotX, view.pivotY);
            view.handler.post(view.zoomInRunnable);
            view.invalidate();
        }
    }
}
