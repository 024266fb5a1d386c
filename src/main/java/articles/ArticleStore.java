/*
 * Wraps the article table in insert and read operations. open() must be called before saveArticle
 * or getArticles, because both use the database field that open() sets; until then that field is
 * null. close() releases the helper's connection. Articles are written one row at a time and read
 * back for a whole issue as ArticleObject instances, ordered by starting page.
 */
package articles;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import tr_models.ArticleObject;

public final class ArticleStore {

    // database to read the data from
    private SQLiteDatabase database;

    private ArticleDbHelper helper;

    /**
     * Creates the store for the given context
     *
     * @param context
     */
    public ArticleStore(Context context) {
        helper = new ArticleDbHelper(context);
    }

    public final ArticleStore open() {
        // getWritableDatabase opens or creates the database file, running ArticleDbHelper.onCreate
        // the first time.
        database = helper.getWritableDatabase();
        return this;
    }

    public final void close() {
        helper.close();
    }

    /**
     * Stores one article of an issue; returns the new row id, or -1 on failure.
     */
    public final long saveArticle(String issueGuid, int pagefrom, int pageto, String content) {
        ContentValues values = new ContentValues();
        values.put(ArticleDbHelper.COLUMN_ISSUEGUID, issueGuid);
        values.put(ArticleDbHelper.COLUMN_FROM, pagefrom);
        values.put(ArticleDbHelper.COLUMN_TO, pageto);
        values.put(ArticleDbHelper.COLUMN_CONTENT, content);
        return database.insert(ArticleDbHelper.TABLE_NAME, null, values);
    }

    /**
     * Returns every row whose issue id equals issueGuid, sorted by start page. It returns an empty
     * list when nothing matches and null if the query or any column read throws.
     */
    public final ArrayList getArticles(String issueGuid, int pageIndex){
        Cursor cursor = null;
        ArrayList articles = new ArrayList();
        String condition = ArticleDbHelper.COLUMN_ISSUEGUID + " = ?";

        try{
            cursor = database.query(
                    ArticleDbHelper.TABLE_NAME,
                    null, condition, new String[] { String.valueOf(issueGuid) }, null, null,
                    ArticleDbHelper.COLUMN_FROM + " asc");

            int itemCount = cursor.getCount();

            for (int i = 0; i < itemCount; i++){
                // Each index from 0 to count-1 is visited once, so rows are read in ascending
                // start-page order.
                cursor.moveToPosition(i);

                int pagefrom = cursor.getInt(cursor.getColumnIndex(ArticleDbHelper.COLUMN_FROM));
                int pageto = cursor.getInt(cursor.getColumnIndex(ArticleDbHelper.COLUMN_TO));
                String content = cursor.getString(cursor.getColumnIndex(ArticleDbHelper.COLUMN_CONTENT));

                ArticleObject article = new ArticleObject(pagefrom, pageto, content);
                articles.add(article);
            }

        } catch(Exception e){
            return null;
        } finally{
            // The cursor is closed on both the normal path and the error path, including the early
            // return of null.
            if(cursor != null)
                cursor.close();
        }

        return articles;
    }
}
