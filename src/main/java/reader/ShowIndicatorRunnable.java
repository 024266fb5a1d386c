package reader;

/**
 * Starts the PageIndicator's fade out when fading is enabled
 */
final class ShowIndicatorRunnable implements Runnable {
	final CustomUnderlinePageIndicator indicator;
    ShowIndicatorRunnable(CustomUnderlinePageIndicator indicator) {
		this.indicator = indicator;
	}

    @Override
    public final void run() {
        // Does nothing when fading is off, so the indicator stays fully visible.
        if (indicator.fades) {
        	indicator.post(indicator.fadeRunnable);
        }
    }
}
