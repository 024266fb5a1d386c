/*
 * Defines the schema of the bookmarks database: a single table in which each row ties an issue
 * guid, name and cover URL to a page number and page title, with every column required.
 * SQLiteOpenHelper runs onCreate for a new database file and onUpgrade when the stored version is
 * lower than the one passed to the constructor.
 */
package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class BookmarkDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "bookmarksdata";

    public static final String COL_ISSUE_GUID = "issueguid";
    public static final String COL_ISSUE_NAME = "issuename";
    public static final String COL_ISSUE_COVERURL = "issuecoverurl";
    public static final String COL_PAGE = "page";
    public static final String COL_PAGE_TITLE = "pagetitle";

    private static final String TABLE_CREATE =
            "create table " + TABLE_NAME + "(" +
                    "_id integer primary key autoincrement, " +
                    COL_ISSUE_GUID + " text not null, " +
                    COL_ISSUE_NAME + " text not null, " +
                    COL_ISSUE_COVERURL + " text not null, " +
                    COL_PAGE + " int not null, " +
                    COL_PAGE_TITLE + " text not null);";

    public BookmarkDbHelper(Context context) {
        // This is version 4. Raising it sends existing installs through onUpgrade, which drops the
        // table and so deletes every saved bookmark.
        super(context, "bookmarks", null, 4);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL(TABLE_CREATE);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        db.execSQL(TABLE_CREATE);
    }
}
