/*
 * Caches the issue catalogue and rebuilds IssueObject values from it. saveIssue keeps one row per
 * guid by looking up the stored _id and passing it to replace(). hasIssue tests whether a guid is
 * stored, and getIssue reads one row by guid. getAllIssues reads every row, highest issue number
 * first, through readIssues. The kept Context supplies the Strings.issue_label text placed in each
 * IssueObject, and open() must run before any other call.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.reader.app.Strings;

import customobjects.IssueObject;

import java.util.ArrayList;
import java.util.List;

public final class IssueStore {
    private IssuesDbHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Kept as passed in and used only to look up the issue label string.
     */
    private Context context;

    public IssueStore(Context context) {
        this.context = context;
        this.dbHelper = new IssuesDbHelper(context.getApplicationContext());
    }

    public final IssueStore open() {

        database = dbHelper.getWritableDatabase();
        return this;
    }

    public final void close() {

        dbHelper.close();
    }

    public final void saveIssue(String title, String guid, int pages, int previewpages, String synopsis,
                                String coverurl, int issueno, boolean purchased, int price, String sku,
                                int categoryorder, String catname) {

        // The purchased column is an int, so the flag is stored as 1 for true and 0 for false.
        int purchase = 0;

        if (purchased) {
            purchase = 1;
        }

        final ContentValues values = new ContentValues();

        Cursor cursor = database.query(IssuesDbHelper.TABLE_NAME, null,
                IssuesDbHelper.COL_ISSUE_GUID + " = ?",
                new String[]{String.valueOf(guid)}, null, null, null);

        // reuse the existing row id so that replace() overwrites the issue
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Takes the first matching row's id. With that id in the values, replace() hits the
            // primary-key conflict, deletes that row and inserts the new one under the same id.
            int rowID = cursor.getInt(cursor.getColumnIndex(IssuesDbHelper.COL_ID));
            values.put(IssuesDbHelper.COL_ID, rowID);
        }
        cursor.close();

        values.put(IssuesDbHelper.COL_TITLE, title);
        values.put(IssuesDbHelper.COL_ISSUE_GUID, guid);
        values.put(IssuesDbHelper.COL_SYNOPSIS, synopsis);
        values.put(IssuesDbHelper.COL_PAGES, pages);
        values.put(IssuesDbHelper.COL_PREVIEW_PAGES, previewpages);
        values.put(IssuesDbHelper.COL_ISSUE_NO, issueno);
        values.put(IssuesDbHelper.COL_COVER_URL, coverurl);
        values.put(IssuesDbHelper.COL_PURCHASED, purchase);
        values.put(IssuesDbHelper.COL_PRICE, price);
        values.put(IssuesDbHelper.COL_SKU, sku);
        values.put(IssuesDbHelper.COL_CATEGORY_ORDER, categoryorder);
        values.put(IssuesDbHelper.COL_CATEGORY_NAME, catname);

        // Every column is not null, so a null title, guid, synopsis, cover URL, sku or category
        // name makes replace() return -1 and write nothing. That result is not checked here.
        database.replace(IssuesDbHelper.TABLE_NAME, null, values);
    }

    /**
     * True when an issue with this guid is stored.
     */
    public final boolean hasIssue(String guid) {
        final Cursor cursor = database.query(IssuesDbHelper.TABLE_NAME, null,
                IssuesDbHelper.COL_ISSUE_GUID + " = ?",
                new String[]{String.valueOf(guid)}, null, null, null);
        final boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    /**
     * Callers must confirm the guid with hasIssue first. For an unknown guid, moveToFirst finds no
     * row and the reads below throw.
     */
    public final IssueObject getIssue(String guid) {
        final Cursor cursor = database.query(IssuesDbHelper.TABLE_NAME, null,
                IssuesDbHelper.COL_ISSUE_GUID + " = ?",
                new String[]{String.valueOf(guid)}, null, null, null);

        cursor.moveToFirst();

        String title = cursor.getString(cursor.getColumnIndex(IssuesDbHelper.COL_TITLE));
        String coverurl = cursor.getString(cursor.getColumnIndex(IssuesDbHelper.COL_COVER_URL));
        int pages = cursor.getInt(cursor.getColumnIndex(IssuesDbHelper.COL_PAGES));
        int price = cursor.getInt(cursor.getColumnIndex(IssuesDbHelper.COL_PRICE));
        String sku = cursor.getString(cursor.getColumnIndex(IssuesDbHelper.COL_SKU));
        int categoryorder = cursor.getInt(cursor.getColumnIndex(IssuesDbHelper.COL_CATEGORY_ORDER));
        String catname = cursor.getString(cursor.getColumnIndex(IssuesDbHelper.COL_CATEGORY_NAME));

        // Synopsis, preview pages, issue number and purchase state are not read from the row. The
        // object gets null, 0, 0 and false for them instead.
        IssueObject issue = new IssueObject(title, guid, context.getString(Strings.issue_label), null, pages
                , 0, 0, coverurl, price, sku, false, categoryorder, catname);

        cursor.close();

        return issue;
    }

    public final ArrayList getAllIssues() {
        final List issues = new ArrayList<>();
        final Cursor cursorGetAll = database.query(IssuesDbHelper.TABLE_NAME, null, null,
                null, null, null, IssuesDbHelper.COL_ISSUE_NO + " desc");

        // readIssues appends to the list it is given and returns that same list, so issues and
        // issuesCursor refer to one object.
        List issuesCursor = readIssues(cursorGetAll, (ArrayList) issues);

        cursorGetAll.close();

        return (ArrayList) (issuesCursor);
    }

    /**
     * Reads every row of the cursor, whatever the cursor's current position, and appends one
     * IssueObject per row. The purchased column is not read, so each object carries false.
     */
    private List readIssues(Cursor cursor, ArrayList issuesList) {
        String title = "";
        String guid = "";
        String synopsis = "";
        int pages = 0;
        int previewpages = 0;
        int issueno = 0;
        String coverurl = "";
        int price = 0;
        String sku = "";
        int categoryorder = 0;
        String catname = "";

        final int rowscount = cursor.getCount();

        for (int i = 0; i < rowscount; i++) {

            cursor.moveToPosition(i);

            title = cursor.getString(cursor.getColumnIndex(IssuesDbHelper.COL_TITLE));
            guid = cursor.getString(cursor.getColumnIndex(IssuesDbHelper.COL_ISSUE_GUID));
            synopsis = cursor.getString(cursor.getColumnIndex(IssuesDbHelper.COL_SYNOPSIS));
            pages = cursor.getInt(cursor.getColumnIndex(IssuesDbHelper.COL_PAGES));
            previewpages = cursor.getInt(cursor.getColumnIndex(IssuesDbHelper.COL_PREVIEW_PAGES));
            issueno = cursor.getInt(cursor.getColumnIndex(IssuesDbHelper.COL_ISSUE_NO));
            coverurl = cursor.getString(cursor.getColumnIndex(IssuesDbHelper.COL_COVER_URL));
            price = cursor.getInt(cursor.getColumnIndex(IssuesDbHelper.COL_PRICE));
            sku = cursor.getString(cursor.getColumnIndex(IssuesDbHelper.COL_SKU));
            categoryorder = cursor.getInt(cursor.getColumnIndex(IssuesDbHelper.COL_CATEGORY_ORDER));
            catname = cursor.getString(cursor.getColumnIndex(IssuesDbHelper.COL_CATEGORY_NAME));

            IssueObject iobject = new IssueObject(title, guid, context.getString(Strings.issue_label), synopsis, pages
                    , previewpages, issueno, coverurl, price, sku, false, categoryorder, catname);

            issuesList.add(iobject);
        }
        return issuesList;
    }
}
