/*
 * Animates a MagazineView back to scale 1 in steps of 0.95, reposting itself each frame. When a
 * step would drop below 1, it applies 1/oldScale instead (oldScale 1.02 gives about 0.980), stops,
 * and reports zoomTarget to the zoom listener.
 */
package reader;

final class ZoomOutRunnable implements Runnable {
	final MagazineView view;
    ZoomOutRunnable(MagazineView view) {
		this.view = view;
	}

    @Override
    public final void run() {
        view.scaleStep = 0.95f;
        float oldScale = view.scale;
        view.scale *= view.scaleStep;
        if (view.scale < 1.0f) {
            view.scale = 1.0f;
            view.scaleStep = 1.0f / oldScale;
            MagazineView.applyScale(view, view.scaleStep);
            view.zoomListener.onZoomFinished(view.zoomTarget);
            view.invalidate();
        } else {
        	MagazineView.applyScale(view, view.scaleStep);
        	view.handler.post(view.zoomOutRunnable);
            view.invalidate();
        }
    }
}
