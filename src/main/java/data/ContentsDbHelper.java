/*
 * Defines the contents database: one table with a row per issue guid and page, holding a required
 * title and an optional description. At version 10, onUpgrade drops and recreates the table, so an
 * upgrade discards every stored entry.
 */
package data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ContentsDbHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "contentsdata";

    private static final String TABLE_CREATE =
            "create table if not exists " + TABLE_NAME + " (" +
                    "_id integer primary key autoincrement, " +
                    "issueguid text not null, " +
                    "page int not null, " +
                    "pagetitle text not null, " +
                    "description text);";

    public ContentsDbHelper(Context context) {
        super(context, "contents", null, 10);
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
