/*
 * Forwards action bar navigation choices to LibraryIssues.showSection with the selected position.
 * It returns false, so the event is not reported as handled.
 */
package ui;

import com.actionbarsherlock.app.ActionBar.OnNavigationListener;

final class LibraryNavigationListener implements OnNavigationListener {
    final LibraryIssues library;

    LibraryNavigationListener(LibraryIssues library) {
        super();
        this.library = library;
    }

    public final boolean onNavigationItemSelected(int itemPosition, long itemId) {
        LibraryIssues.showSection(library, itemPosition);
        return false;
    }
}
