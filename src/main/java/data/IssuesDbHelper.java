/*
 * Defines the issues database: one table in which every column is required, with purchased holding
 * 0 or 1 as IssueStore writes it. The schema puts no unique constraint on issueguid;
 * IssueStore.saveIssue is what keeps one row per guid. At version 8, onUpgrade drops and recreates
 * the table, discarding the stored catalogue.
 */
package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class IssuesDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "issues";
    /**
     * Exposed so that IssueStore can copy an existing row's id into replace() and overwrite that
     * row.
     */
    public static final String COL_ID = "_id";
    public static final String COL_TITLE = "title";
    public static final String COL_ISSUE_GUID = "issueguid";
    public static final String COL_PAGES = "pages";
    public static final String COL_PREVIEW_PAGES = "previewpages";
    public static final String COL_SYNOPSIS = "synopsis";
    public static final String COL_ISSUE_NO = "issueno";
    public static final String COL_COVER_URL = "coverurl";
    public static final String COL_PURCHASED = "purchased";
    public static final String COL_PRICE = "price";
    public static final String COL_SKU = "sku";
    public static final String COL_CATEGORY_ORDER = "categoryorder";
    public static final String COL_CATEGORY_NAME = "catname";

    private static final String TABLE_CREATE =
            "create table if not exists " + TABLE_NAME + " (" +
                    "_id integer primary key autoincrement, " +
                    "title text not null, " +
                    "issueguid text not null, " +
                    "pages int not null, " +
                    "previewpages int not null, " +
                    "synopsis text not null, " +
                    "issueno int not null, " +
                    "coverurl text not null, " +
                    "purchased int not null, " +
                    "price int not null, " +
                    "sku text not null, " +
                    "categoryorder int not null, " +
                    "catname text not null);";

    public IssuesDbHelper(Context context) {
        // Bumping this version runs onUpgrade on existing installs, which empties the table.
        super(context, "issuesdb", null, 8);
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
