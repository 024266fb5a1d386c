package ui;

import com.actionbarsherlock.app.ActionBar.OnNavigationListener;

final class LibraryNavigationListener implements OnNavigationListener {
    final LibraryIssues library;

    LibraryNavigationListener(LibraryIssues libraryissues) {
        super();
        library = libraryissues;
    }

    /**
     * Returning false reports the selection as not consumed.
     */
    public final boolean onNavigationItemSelected(int i, long l) {
        LibraryIssues.access$2400(library, i);
        return false;
    }
}
