/*
 * Defines the SQLite schema for one table of article text, keyed by an issue identifier and a page
 * range, and creates that table the first time the database is opened. On a version change the
 * table is dropped and rebuilt with the same columns, so stored rows are lost. ArticleStore builds
 * its inserts and queries from the column name constants declared here.
 */
package articles;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ArticleDbHelper extends SQLiteOpenHelper{

    public static final String TABLE_NAME = "articlesdata";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_ISSUEGUID = "issueguid";
    public static final String COLUMN_FROM = "pagefrom";
    public static final String COLUMN_TO = "pageto";
    public static final String COLUMN_CONTENT = "content";

    public ArticleDbHelper(Context context) {
        // Schema version 1; raising this number makes SQLiteOpenHelper call onUpgrade on existing
        // databases, which empties the table.
        super(context, "articles", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        String COLUMN_DEFINITION = COLUMN_ID + " integer primary key autoincrement, " +
                COLUMN_ISSUEGUID + " text not null, " + 
                COLUMN_FROM + " int not null, " +
                COLUMN_TO + " int not null, " +
                COLUMN_CONTENT + " text not null";
        
        String DATABASE_CREATE = "create table if not exists " + TABLE_NAME + " (" + COLUMN_DEFINITION + ");";
        db.execSQL(DATABASE_CREATE);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table first discards every stored article before the identical table is
        // created again.
        db.execSQL("DROP TABLE IF EXISTS " + ArticleDbHelper.TABLE_NAME);

        String COLUMN_DEFINITION = COLUMN_ID + " integer primary key autoincrement, " +
                COLUMN_ISSUEGUID + " text not null, " +
                COLUMN_FROM + " int not null, " +
                COLUMN_TO + " int not null, " +
                COLUMN_CONTENT + " text not null";

        String DATABASE_CREATE = "create table if not exists " + TABLE_NAME + " (" + COLUMN_DEFINITION + ");";
        db.execSQL(DATABASE_CREATE);
    }
}
