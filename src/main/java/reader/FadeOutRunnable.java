package reader;

/**
 * This class is used as a callback from the PageIndicator's fade out animation
 */
final class FadeOutRunnable implements Runnable {
	final CustomUnderlinePageIndicator indicator;
    FadeOutRunnable(CustomUnderlinePageIndicator indicator) {
		this.indicator = indicator;
	}

    @Override
    public final void run() {
        // Each step lowers alpha by fadeBy, clamped at 0; with alpha 255 and fadeBy 51 the fade
        // takes five steps.
        final int alpha = Math.max(indicator.paint.getAlpha() - indicator.fadeBy, 0);
        indicator.paint.setAlpha(alpha);
        indicator.invalidate();
        // Reposts itself every 30 ms until fully transparent, then stops.
        if (alpha > 0) {
            indicator.postDelayed(this, 30L);
        }
    }
}
