/*
 * Records tappable rectangles on issue pages and reads the interactive ones back. Each add method
 * fills a ContentValues with the issue's name, guid and cover URL, the page, the four edges, an
 * RGB colour and a shape. It also sets a linktype code and the columns that type uses, then passes
 * the values to insert(). The codes written are 0 page jump, 1 URL, 2 video, 3 gallery, 4 email, 5
 * phone and 6 media. getInteractiveLinks turns one issue's video, media and gallery rows into
 * BannerLayout objects, and getLinkedIssues lists the issues that have such rows. open() must run
 * before any other call.
 */
package data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import customobjects.BannerLayout;
import customobjects.PromoLink;

import java.util.ArrayList;
import java.util.List;

public final class IssueLinkStore {

    /**
     * This stays null until open() assigns the writable database.
     */
    private SQLiteDatabase database;
    private IssueLinksDbHelper linksdb;

    public IssueLinkStore(Context context) {
        // The helper is given the application context rather than the context passed in by the
        // caller.
        this.linksdb = new IssueLinksDbHelper(context.getApplicationContext());
    }

    public final IssueLinkStore open() {

        database = linksdb.getWritableDatabase();
        return this;
    }

    public final void close() {

        linksdb.close();
    }

    /**
     * Page-jump link with linktype 0; the target page goes in pagejump. Its videourl and galleryid
     * stay null, so getInteractiveLinks and getLinkedIssues never pick these rows up.
     */
    public final void addPageLink(String issuename, String issueguid, String coverurl, int page, float left, float right,
                                  float top, float bottom, int pagejump, int red, int green, int blue, int shape) {

        final ContentValues values = new ContentValues();
        values.put(IssueLinksDbHelper.COL_ISSUE_NAME, issuename);
        values.put(IssueLinksDbHelper.COL_ISSUE_GUID, issueguid);
        values.put(IssueLinksDbHelper.COL_PAGE, page);
        values.put(IssueLinksDbHelper.COL_LINKLEFT, left);
        values.put(IssueLinksDbHelper.COL_LINKRIGHT, right);
        values.put(IssueLinksDbHelper.COL_LINKTOP, top);
        values.put(IssueLinksDbHelper.COL_LINKBOTTOM, bottom);
        values.put(IssueLinksDbHelper.COL_PAGEJUMP, pagejump);
        values.put(IssueLinksDbHelper.COL_ISSUE_COVERURL, coverurl);
        values.put(IssueLinksDbHelper.COL_LINKRED, red);
        values.put(IssueLinksDbHelper.COL_LINKGREEN, green);
        values.put(IssueLinksDbHelper.COL_LINKBLUE, blue);
        values.put(IssueLinksDbHelper.COL_LINKSHAPE, shape);
        values.put(IssueLinksDbHelper.COL_LINKTYPE, 0);

        // Issue name, guid and cover URL must be non-null, because their columns are not null.
        // Otherwise insert() returns -1 and no row is written, and this method does not report
        // that.
        database.insert(IssueLinksDbHelper.TABLE_NAME, null, values);
    }

    /**
     * URL link with linktype 1, with the address in linkurl. Like page jumps, these rows fall
     * outside the filter used by getInteractiveLinks.
     */
    public final void addUrlLink(String issuename, String issueguid, String coverurl, int page, float left, float right,
                                 float top, float bottom, String url, int red, int green, int blue, int shape) {

        final ContentValues values = new ContentValues();
        values.put(IssueLinksDbHelper.COL_ISSUE_NAME, issuename);
        values.put(IssueLinksDbHelper.COL_ISSUE_GUID, issueguid);
        values.put(IssueLinksDbHelper.COL_PAGE, page);
        values.put(IssueLinksDbHelper.COL_LINKLEFT, left);
        values.put(IssueLinksDbHelper.COL_LINKRIGHT, right);
        values.put(IssueLinksDbHelper.COL_LINKTOP, top);
        values.put(IssueLinksDbHelper.COL_LINKBOTTOM, bottom);
        values.put(IssueLinksDbHelper.COL_URL, url);
        values.put(IssueLinksDbHelper.COL_ISSUE_COVERURL, coverurl);
        values.put(IssueLinksDbHelper.COL_LINKRED, red);
        values.put(IssueLinksDbHelper.COL_LINKGREEN, green);
        values.put(IssueLinksDbHelper.COL_LINKBLUE, blue);
        values.put(IssueLinksDbHelper.COL_LINKSHAPE, shape);
        values.put(IssueLinksDbHelper.COL_LINKTYPE, 1);

        database.insert(IssueLinksDbHelper.TABLE_NAME, null, values);
    }

    /**
     * Linktype 2, matching VIDEO_LINK, is read back by getInteractiveLinks with its title.
     */
    public final void addVideoLink(String issuename, String issueguid, String coverurl, int page, float left, float right,
                                   float top, float bottom, String videourl, String videotext, int red, int green, int blue, int shape) {

        final ContentValues values = new ContentValues();
        values.put(IssueLinksDbHelper.COL_ISSUE_NAME, issuename);
        values.put(IssueLinksDbHelper.COL_ISSUE_GUID, issueguid);
        values.put(IssueLinksDbHelper.COL_PAGE, page);
        values.put(IssueLinksDbHelper.COL_LINKLEFT, left);
        values.put(IssueLinksDbHelper.COL_LINKRIGHT, right);
        values.put(IssueLinksDbHelper.COL_LINKTOP, top);
        values.put(IssueLinksDbHelper.COL_LINKBOTTOM, bottom);
        // A non-null videourl is what lets getInteractiveLinks and getLinkedIssues select this
        // row. With a null URL the link is stored but never read back by them.
        values.put(IssueLinksDbHelper.COL_VIDEOURL, videourl);
        values.put(IssueLinksDbHelper.COL_VIDEOTEXT, videotext);
        values.put(IssueLinksDbHelper.COL_ISSUE_COVERURL, coverurl);
        values.put(IssueLinksDbHelper.COL_LINKRED, red);
        values.put(IssueLinksDbHelper.COL_LINKGREEN, green);
        values.put(IssueLinksDbHelper.COL_LINKBLUE, blue);
        values.put(IssueLinksDbHelper.COL_LINKSHAPE, shape);
        values.put(IssueLinksDbHelper.COL_LINKTYPE, IssueLinksDbHelper.VIDEO_LINK);

        database.insert(IssueLinksDbHelper.TABLE_NAME, null, values);
    }

    /**
     * Gallery link. getInteractiveLinks picks the row up only when galleryid is non-null. The
     * method returns true whatever insert() does.
     */
    public final boolean addGalleryLink(String issuename, String issueguid, String coverurl, int page, float left, float right,
                                        float top, float bottom, String galleryid, String galleryname, int red, int green, int blue, int shape) {

        final ContentValues values = new ContentValues();
        values.put(IssueLinksDbHelper.COL_ISSUE_NAME, issuename);
        values.put(IssueLinksDbHelper.COL_ISSUE_GUID, issueguid);
        values.put(IssueLinksDbHelper.COL_PAGE, page);
        values.put(IssueLinksDbHelper.COL_LINKLEFT, left);
        values.put(IssueLinksDbHelper.COL_LINKRIGHT, right);
        values.put(IssueLinksDbHelper.COL_LINKTOP, top);
        values.put(IssueLinksDbHelper.COL_LINKBOTTOM, bottom);
        values.put(IssueLinksDbHelper.COL_GALLERYID, galleryid);
        values.put(IssueLinksDbHelper.COL_GALLERYNAME, galleryname);
        values.put(IssueLinksDbHelper.COL_ISSUE_COVERURL, coverurl);
        values.put(IssueLinksDbHelper.COL_LINKRED, red);
        values.put(IssueLinksDbHelper.COL_LINKGREEN, green);
        values.put(IssueLinksDbHelper.COL_LINKBLUE, blue);
        values.put(IssueLinksDbHelper.COL_LINKSHAPE, shape);
        values.put(IssueLinksDbHelper.COL_LINKTYPE, IssueLinksDbHelper.GALLERY_LINK);

        database.insert(IssueLinksDbHelper.TABLE_NAME, null, values);

        return true;
    }

    /**
     * Phone link, marked with linktype 5, with the number placed under COL_PHONE. It returns true
     * whatever insert() does.
     */
    public final boolean addPhoneLink(String issuename, String issueguid, String coverurl, int page, float left, float right,
                                      float top, float bottom, String phoneNum, int red, int green, int blue, int shape) {

        final ContentValues values = new ContentValues();
        values.put(IssueLinksDbHelper.COL_ISSUE_NAME, issuename);
        values.put(IssueLinksDbHelper.COL_ISSUE_GUID, issueguid);
        values.put(IssueLinksDbHelper.COL_PAGE, page);
        values.put(IssueLinksDbHelper.COL_LINKLEFT, left);
        values.put(IssueLinksDbHelper.COL_LINKRIGHT, right);
        values.put(IssueLinksDbHelper.COL_LINKTOP, top);
        values.put(IssueLinksDbHelper.COL_LINKBOTTOM, bottom);
        values.put(IssueLinksDbHelper.COL_PHONE, phoneNum);
        values.put(IssueLinksDbHelper.COL_ISSUE_COVERURL, coverurl);
        values.put(IssueLinksDbHelper.COL_LINKRED, red);
        values.put(IssueLinksDbHelper.COL_LINKGREEN, green);
        values.put(IssueLinksDbHelper.COL_LINKBLUE, blue);
        values.put(IssueLinksDbHelper.COL_LINKSHAPE, shape);
        values.put(IssueLinksDbHelper.COL_LINKTYPE, 5);

        database.insert(IssueLinksDbHelper.TABLE_NAME, null, values);

        return true;
    }

    /**
     * Email link, marked with linktype 4, with the address placed under COL_EMAIL. It also returns
     * true whatever insert() does.
     */
    public final boolean addEmailLink(String issuename, String issueguid, String coverurl, int page, float left, float right,
                                      float top, float bottom, String email, int red, int green, int blue, int shape) {

        final ContentValues values = new ContentValues();
        values.put(IssueLinksDbHelper.COL_ISSUE_NAME, issuename);
        values.put(IssueLinksDbHelper.COL_ISSUE_GUID, issueguid);
        values.put(IssueLinksDbHelper.COL_PAGE, page);
        values.put(IssueLinksDbHelper.COL_LINKLEFT, left);
        values.put(IssueLinksDbHelper.COL_LINKRIGHT, right);
        values.put(IssueLinksDbHelper.COL_LINKTOP, top);
        values.put(IssueLinksDbHelper.COL_LINKBOTTOM, bottom);
        values.put(IssueLinksDbHelper.COL_EMAIL, email);
        values.put(IssueLinksDbHelper.COL_ISSUE_COVERURL, coverurl);
        values.put(IssueLinksDbHelper.COL_LINKRED, red);
        values.put(IssueLinksDbHelper.COL_LINKGREEN, green);
        values.put(IssueLinksDbHelper.COL_LINKBLUE, blue);
        values.put(IssueLinksDbHelper.COL_LINKSHAPE, shape);
        values.put(IssueLinksDbHelper.COL_LINKTYPE, 4);

        database.insert(IssueLinksDbHelper.TABLE_NAME, null, values);

        return true;
    }

    /**
     * Writes the same columns as addVideoLink but marks the row MEDIA_LINK. getInteractiveLinks
     * reads back only its videourl, so videotext is stored but not returned there.
     */
    public final void addMediaLink(String issuename, String issueguid, String coverurl, int page, float left, float right,
                                   float top, float bottom, String videourl, String videotext, int red, int green, int blue, int shape) {

        final ContentValues values = new ContentValues();
        values.put(IssueLinksDbHelper.COL_ISSUE_NAME, issuename);
        values.put(IssueLinksDbHelper.COL_ISSUE_GUID, issueguid);
        values.put(IssueLinksDbHelper.COL_PAGE, page);
        values.put(IssueLinksDbHelper.COL_LINKLEFT, left);
        values.put(IssueLinksDbHelper.COL_LINKRIGHT, right);
        values.put(IssueLinksDbHelper.COL_LINKTOP, top);
        values.put(IssueLinksDbHelper.COL_LINKBOTTOM, bottom);
        values.put(IssueLinksDbHelper.COL_VIDEOURL, videourl);
        values.put(IssueLinksDbHelper.COL_VIDEOTEXT, videotext);
        values.put(IssueLinksDbHelper.COL_ISSUE_COVERURL, coverurl);
        values.put(IssueLinksDbHelper.COL_LINKRED, red);
        values.put(IssueLinksDbHelper.COL_LINKGREEN, green);
        values.put(IssueLinksDbHelper.COL_LINKBLUE, blue);
        values.put(IssueLinksDbHelper.COL_LINKSHAPE, shape);
        values.put(IssueLinksDbHelper.COL_LINKTYPE, IssueLinksDbHelper.MEDIA_LINK);

        database.insert(IssueLinksDbHelper.TABLE_NAME, null, values);
    }

    /**
     * Returns an open cursor over every link row of the issue, of any type and in no set order.
     * The caller must close it.
     */
    public final Cursor queryLinks(String issueguid) {

        return database.query(
                IssueLinksDbHelper.TABLE_NAME,
                null,
                IssueLinksDbHelper.COL_ISSUE_GUID + " = ?",
                new String[]{String.valueOf(issueguid)}, null, null, null);
    }


    public final ArrayList getInteractiveLinks(String issueguid) {

        List interactiveLinks = new ArrayList<>();

        // Matches rows of the issue that have a gallery id or a video URL, which covers video,
        // media and gallery links as the add methods write them. Results are ordered by page.
        Cursor cursor = database.query(
                IssueLinksDbHelper.TABLE_NAME,
                null,
                IssueLinksDbHelper.COL_ISSUE_GUID + " = ? AND (" + IssueLinksDbHelper.COL_GALLERYID + " IS NOT NULL OR " + IssueLinksDbHelper.COL_VIDEOURL + " IS NOT NULL)",
                new String[]{String.valueOf(issueguid)}, null, null,
                IssueLinksDbHelper.COL_PAGE + " asc");

        int rowscount = cursor.getCount();

        if (rowscount > 0) {
            for (int i = 0; i < rowscount; i++) {

                cursor.moveToPosition(i);

                String videotext = null;
                String videoURL = null;
                String galleryname = null;
                String galleryid = null;

                int page = cursor.getInt(cursor.getColumnIndex(IssueLinksDbHelper.COL_PAGE));
                float linkleft = cursor.getFloat(cursor.getColumnIndex(IssueLinksDbHelper.COL_LINKLEFT));
                float linktop = cursor.getFloat(cursor.getColumnIndex(IssueLinksDbHelper.COL_LINKTOP));
                float linkright = cursor.getFloat(cursor.getColumnIndex(IssueLinksDbHelper.COL_LINKRIGHT));
                float linkbottom = cursor.getFloat(cursor.getColumnIndex(IssueLinksDbHelper.COL_LINKBOTTOM));
                // linktype decides which extra columns are read below. Codes 0, 1, 4 and 5 fall
                // through to the default branch.
                int linktype = cursor.getInt(cursor.getColumnIndex(IssueLinksDbHelper.COL_LINKTYPE));

                // BannerLayout takes the edges in the order left, top, right, bottom, unlike the
                // add methods, which take left, right, top, bottom. Keep each side's order when
                // changing either one.
                final BannerLayout layout = new BannerLayout(page, linkleft, linktop, linkright, linkbottom);

                // The shape column is not read back; only the three colour channels are copied
                // onto the layout.
                layout.red = cursor.getInt(cursor.getColumnIndex(IssueLinksDbHelper.COL_LINKRED));
                layout.blue = cursor.getInt(cursor.getColumnIndex(IssueLinksDbHelper.COL_LINKBLUE));
                layout.green = cursor.getInt(cursor.getColumnIndex(IssueLinksDbHelper.COL_LINKGREEN));

                // Only video, media and gallery rows get extra data.
                switch (linktype) {

                    case IssueLinksDbHelper.VIDEO_LINK:
                        videoURL = cursor.getString(cursor.getColumnIndex(IssueLinksDbHelper.COL_VIDEOURL));
                        videotext = cursor.getString(cursor.getColumnIndex(IssueLinksDbHelper.COL_VIDEOTEXT));

                        layout.setVideo(videoURL, videotext);

                        break;

                    case IssueLinksDbHelper.MEDIA_LINK:
                        layout.setMediaUrl(cursor.getString(cursor.getColumnIndex(IssueLinksDbHelper.COL_VIDEOURL)));
                        break;

                    case IssueLinksDbHelper.GALLERY_LINK:

                        galleryname = cursor.getString(cursor.getColumnIndex(IssueLinksDbHelper.COL_GALLERYNAME));
                        galleryid = cursor.getString(cursor.getColumnIndex(IssueLinksDbHelper.COL_GALLERYID));

                        layout.setGallery(galleryname, galleryid);

                        break;

                    // A row that matched the query but has another linktype is still added,
                    // carrying only its page, rectangle and colour.
                    default:
                        break;
                }


                interactiveLinks.add(layout);
            }
        }

        cursor.close();
        return (ArrayList) interactiveLinks;
    }

    /**
     * Removes every link row of the issue, regardless of type, and returns how many rows were
     * deleted.
     */
    public final long deleteLinks(String issueguid) {

        return database.delete(IssueLinksDbHelper.TABLE_NAME,
                IssueLinksDbHelper.COL_ISSUE_GUID + " = ?", new String[]{String.valueOf(issueguid)});
    }

    /**
     * Returns one PromoLink per issue that has video, media or gallery rows, sorted by issue name
     * case-insensitively. As in BookmarkStore, duplicates are skipped only when they sit next to
     * each other, so this relies on all rows of an issue sorting together.
     */
    public final ArrayList getLinkedIssues() {

        ArrayList issues = new ArrayList();

        Cursor cursor = database.query(
                IssueLinksDbHelper.TABLE_NAME,
                null,
                IssueLinksDbHelper.COL_VIDEOURL + " IS NOT NULL OR " + IssueLinksDbHelper.COL_GALLERYID + " IS NOT NULL",
                null, null, null,
                IssueLinksDbHelper.COL_ISSUE_NAME + " COLLATE NOCASE");

        int rowscount = cursor.getCount();
        String previousGuid = "";

        if (rowscount > 0) {
            for (int i = 0; i < rowscount; i++) {

                cursor.moveToPosition(i);

                String guid = cursor.getString(cursor.getColumnIndex(IssueLinksDbHelper.COL_ISSUE_GUID));

                // consecutive rows of the same issue are added only once
                if (!guid.equals(previousGuid)) {

                    final PromoLink item = new PromoLink(guid, cursor.getString(cursor.getColumnIndex(IssueLinksDbHelper.COL_ISSUE_NAME)),
                            cursor.getString(cursor.getColumnIndex(IssueLinksDbHelper.COL_ISSUE_COVERURL)));
                    issues.add(item);
                } else {
                    // In this branch guid already equals previousGuid, so previousGuid stays the
                    // same after the next line.
                    guid = previousGuid;
                }
                previousGuid = guid;
            }
        }

        cursor.close();
        return issues;
    }
}
