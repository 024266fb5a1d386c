/*
 * Keeps page bookmarks per issue, each identified by the pair of issue guid and page number.
 * open() must be called first, because it sets the database field that every query and write uses;
 * close() closes the helper's database. New rows go through addBookmark, which refuses a second
 * row for the same pair. removeBookmark and deleteBookmarks delete by that pair. getBookmarks
 * returns the pages of one issue, and getBookmarkedIssues collapses all rows into one entry per
 * issue.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import customobjects.NamedCount;
import customobjects.PromoLink;

import java.util.ArrayList;
import java.util.List;

public final class BookmarkStore {
    private BookmarkDbHelper helper;
    /**
     * This stays null until open() runs, so any call made before that fails on it.
     */
    private SQLiteDatabase database;

    public BookmarkStore(final Context context) {

        this.helper = new BookmarkDbHelper(context);
    }

    public final BookmarkStore open() {

        database = helper.getWritableDatabase();
        return this;
    }

    public final void close() {

        helper.close();
    }

    /**
     * Returns the new row id, or -1 when that issue and page are already bookmarked.
     */
    public final long addBookmark(final String issueguid, final String issuename, final int page, String pagetitle, final String coverurl) {

        // The guid is bound as an argument, while the int page is concatenated in as a number
        // literal, so the pair is matched exactly.
        Cursor cursor = database.query(BookmarkDbHelper.TABLE_NAME, null,
                BookmarkDbHelper.COL_ISSUE_GUID + " = ? AND " + BookmarkDbHelper.COL_PAGE + " = " + page,
                new String[]{String.valueOf(issueguid)}, null, null, null);

        // a page is bookmarked only once
        final boolean bookmarked = cursor.getCount() > 0;
        cursor.close();
        if (bookmarked) return -1;

        final ContentValues values = new ContentValues();
        values.put(BookmarkDbHelper.COL_ISSUE_GUID, issueguid);
        values.put(BookmarkDbHelper.COL_ISSUE_NAME, issuename);
        values.put(BookmarkDbHelper.COL_ISSUE_COVERURL, coverurl);
        values.put(BookmarkDbHelper.COL_PAGE, page);
        values.put(BookmarkDbHelper.COL_PAGE_TITLE, pagetitle);

        // No _id is supplied, so replace() adds a new row here. It also returns -1 if the write
        // fails, for example when a not-null column gets a null value.
        return database.replace(BookmarkDbHelper.TABLE_NAME, null, values);
    }

    public final boolean removeBookmark(String issueguid, int page) {

        // The delete count is compared with zero, so the result is true when any row of the pair
        // was removed and false when none matched.
        return database.delete(BookmarkDbHelper.TABLE_NAME,
                BookmarkDbHelper.COL_ISSUE_GUID + " = ? AND " + BookmarkDbHelper.COL_PAGE + " = " + page,
                new String[]{String.valueOf(issueguid)}) > 0;
    }


    /**
     * Builds one NamedCount of guid and page per row, in ascending page order. An issue with no
     * bookmarks gives an empty list.
     */
    public final ArrayList getBookmarks(String issueguid) {

        List bookmarks = new ArrayList<>();

        Cursor cursor = database.query(
                BookmarkDbHelper.TABLE_NAME,
                null,
                BookmarkDbHelper.COL_ISSUE_GUID + " = ?",
                new String[]{String.valueOf(issueguid)}, null, null,
                BookmarkDbHelper.COL_PAGE + " asc");

        int rowscount = cursor.getCount();

        if (rowscount > 0) {
            for (int i = 0; i < rowscount; i++) {

                cursor.moveToPosition(i);

                String issueguidname = cursor.getString(cursor.getColumnIndex(BookmarkDbHelper.COL_ISSUE_GUID));
                int page = cursor.getInt(cursor.getColumnIndex(BookmarkDbHelper.COL_PAGE));

                bookmarks.add(new NamedCount(issueguidname, page));
            }
        }

        cursor.close();

        return (ArrayList) bookmarks;
    }

    public final ArrayList getBookmarkedIssues() {

        ArrayList issues = new ArrayList();

        // The loop below drops duplicates by comparing only neighbouring rows, so it depends on
        // this case-insensitive name sort placing all rows of one guid next to each other. That
        // holds as long as those rows share one issue name.
        Cursor cursor = database.query(
                BookmarkDbHelper.TABLE_NAME,
                null,
                null,
                null, null, null,
                BookmarkDbHelper.COL_ISSUE_NAME + " COLLATE NOCASE");

        int rowscount = cursor.getCount();
        String previousGuid = "";

        if (rowscount > 0) {
            for (int i = 0; i < rowscount; i++) {

                cursor.moveToPosition(i);

                String guid = cursor.getString(cursor.getColumnIndex(BookmarkDbHelper.COL_ISSUE_GUID));

                // consecutive rows of the same issue are added only once
                if (!guid.equals(previousGuid)) {

                    final PromoLink item = new PromoLink(guid, cursor.getString(cursor.getColumnIndex(BookmarkDbHelper.COL_ISSUE_NAME)),
                            cursor.getString(cursor.getColumnIndex(BookmarkDbHelper.COL_ISSUE_COVERURL)));
                    issues.add(item);
                } else {
                    // In this branch guid already equals previousGuid, so the assignment leaves
                    // the tracked guid unchanged.
                    guid = previousGuid;
                }
                previousGuid = guid;
            }
        }

        cursor.close();
        return issues;
    }

    /**
     * Uses the same filter as removeBookmark, but returns the number of rows deleted.
     */
    public final long deleteBookmarks(final String issueguid, final int page) {

        return database.delete(
                BookmarkDbHelper.TABLE_NAME,
                BookmarkDbHelper.COL_ISSUE_GUID + " = ? AND " + BookmarkDbHelper.COL_PAGE + " = " + page,
                new String[]{String.valueOf(issueguid)});
    }
}
