/*
 * Saves table-of-contents entries per issue page and reads them back as ItemRef objects. open()
 * sets the database that every other method uses, so it must run first. saveContent keeps one row
 * per guid and page pair. It fetches the existing _id through findContentId and hands it to
 * replace(), which then overwrites that row rather than adding another.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import customobjects.ItemRef;

import java.util.ArrayList;
import java.util.List;

public final class ContentsStore {
    private ContentsDbHelper contentsDbHelper;
    private SQLiteDatabase database;

    public ContentsStore(final Context context) {

        this.contentsDbHelper = new ContentsDbHelper(context);
    }

    public final ContentsStore open() {

        database = contentsDbHelper.getWritableDatabase();
        return this;
    }

    public final void close() {

        contentsDbHelper.close();
    }

    public final long saveContent(final String issueguid, final int page, final String pagetitle, final String description) {

        final ContentValues values = new ContentValues();
        // reuse the existing row id so that replace() overwrites the entry
        if (findContentId(issueguid, page) >= 0)
            values.put("_id", findContentId(issueguid, page));
        values.put("issueguid", issueguid);
        values.put("page", page);
        values.put("pagetitle", pagetitle);
        values.put("description", description);

        // Returns the id of the row written, or -1 if replace() fails.
        return (database.replace(ContentsDbHelper.TABLE_NAME, null, values));
    }

    private int findContentId(String issueguid, int page) {

        // The page is quoted as text, but the page column has integer affinity. SQLite therefore
        // converts the literal to a number before comparing, so page 5 matches '5'.
        Cursor cursor = database.query(ContentsDbHelper.TABLE_NAME, null,
                "issueguid" + " = ? AND " + "page" + " = '" + page + "'",
                new String[]{String.valueOf(issueguid)}, null, null, null);

        if (cursor.getCount() > 0) {
            // Only the id of the first matching row is returned.
            cursor.moveToFirst();
            int rowId = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return rowId;
        }

        cursor.close();
        // -1 is the "not stored" signal that saveContent tests for with >= 0.
        return -1;
    }

    public final ArrayList getContents(final String issueguid) {

        List contents = new ArrayList<>();

        // No ordering is requested, so entries come back in whatever order SQLite yields them, not
        // sorted by page.
        Cursor cursor = database.query(ContentsDbHelper.TABLE_NAME, null, "issueguid = ?",
                new String[]{String.valueOf(issueguid)}, null, null, null);

        int rowscount = cursor.getCount();

        if (rowscount > 0) {
            for (int i = 0; i < rowscount; i++) {

                cursor.moveToPosition(i);

                int page = cursor.getInt(cursor.getColumnIndex("page"));

                String pagetitle = cursor.getString(cursor.getColumnIndex("pagetitle"));

                // This may be null, since description is the only nullable column in the table.
                String description = cursor.getString(cursor.getColumnIndex("description"));

                final ItemRef entry = new ItemRef(page, pagetitle, description);
                contents.add(entry);
            }
        }

        cursor.close();

        return (ArrayList) contents;
    }
}
