package reader;

/**
 * Page change callbacks; see {@link PageChangeListener}.
 */

public interface PageListener extends PageChangeListener {
	
}
