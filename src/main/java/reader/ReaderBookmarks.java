package reader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import app.ui.PageAdapter;
import com.reader.app.R;
import customobjects.IssueObject;
import data.BookmarkStore;

/**
 * The bookmarked pages of an issue (extra "issueobject") in a grid; a tap returns the page.
 */
public class ReaderBookmarks extends Activity {

    PageAdapter bookmarkList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reader_bookmarks);
        IssueObject issue = getIntent().getParcelableExtra("issueobject");
        BookmarkStore store = new BookmarkStore(this).open();
        bookmarkList = new PageAdapter(this, store.getBookmarks(issue.guid), issue.title);
        store.close();
        GridView grid = (GridView) findViewById(R.id.bookmarks_grid);
        grid.setAdapter(bookmarkList);
        grid.setOnItemClickListener(new BookmarkClickListener(this));
        findViewById(R.id.bookmarks_cancel).setOnClickListener(new BookmarkCancelListener(this));
    }
}
