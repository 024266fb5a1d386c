/*
 * Defines the issue-links database: a single table holding one link rectangle per row. The issue
 * name, guid, cover URL, page, four edges and linktype are required. The type-specific columns,
 * the colour and the shape are nullable, so each link type fills only the ones it needs. At
 * version 9, onUpgrade drops and recreates the table, discarding every stored link.
 */
package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class IssueLinksDbHelper extends SQLiteOpenHelper {

    /**
     * IssuesDbHelper uses the same table name, but that table lives in the separate issuesdb file,
     * so the two do not clash.
     */
    public static final String TABLE_NAME = "issues";

    public static final String COL_ISSUE_NAME = "issuename";
    public static final String COL_ISSUE_GUID = "issueguid";
    public static final String COL_ISSUE_COVERURL = "issuecoverurl";
    public static final String COL_PAGE = "page";
    public static final String COL_LINKLEFT = "linkleft";
    public static final String COL_LINKRIGHT = "linkright";
    public static final String COL_LINKTOP = "linktop";
    public static final String COL_LINKBOTTOM = "linkbottom";
    public static final String COL_LINKTYPE = "linktype";
    public static final String COL_PAGEJUMP = "pagejump";
    public static final String COL_URL = "linkurl";
    public static final String COL_VIDEOURL = "videourl";
    public static final String COL_VIDEOTEXT = "videotext";
    public static final String COL_GALLERYID = "galleryid";
    public static final String COL_GALLERYNAME = "galleryname";
    public static final String COL_PHONE = "phone";
    public static final String COL_EMAIL = "email";
    public static final String COL_LINKRED = "red";
    public static final String COL_LINKGREEN = "green";
    public static final String COL_LINKBLUE = "blue";
    public static final String COL_LINKSHAPE = "shape";

    // values of the linktype column
    public static final int VIDEO_LINK = 2;
    /**
     * IssueLinkStore also writes codes 0, 1, 4 and 5 as bare literals for page, URL, email and
     * phone links. A new code must avoid all seven values already in use.
     */
    public static final int GALLERY_LINK = 3;
    public static final int MEDIA_LINK = 6;

    /**
     * The declared types set SQLite column affinities: the int columns get INTEGER affinity and
     * the float edge columns get REAL affinity.
     */
    private static final String TABLE_CREATE =
            "create table if not exists " + TABLE_NAME + " (" +
                    "_id integer primary key autoincrement, " +
                    "issuename text not null, " +
                    "issueguid text not null, " +
                    "issuecoverurl text not null, " +
                    "page int not null, " +
                    "linkleft float not null, " +
                    "linkright float not null, " +
                    "linktop float not null, " +
                    "linkbottom float not null, " +
                    "linktype int not null, " +
                    "pagejump int, " +
                    "linkurl text, " +
                    "videourl text, " +
                    "videotext text, " +
                    "galleryid text, " +
                    "galleryname text, " +
                    "red int, " +
                    "green int, " +
                    "blue int, "
            + "shape int);";

    public IssueLinksDbHelper(Context context) {
        super(context, "issuelinksdb", null, 9);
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
