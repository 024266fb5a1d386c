package customobjects;

import android.os.Parcel;

import dialogs.DeviceUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import tr_models.ArticleObject;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    private static Parcel written(android.os.Parcelable object) {
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        // The parcel is rewound so that createFromParcel reads from the first written byte.
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void issueAndArticleSurviveAParcel() {
        IssueObject issue = new IssueObject("Title", "guid", "Issue 1", "About", 6, 2, 1, "http://s/issues/guid/", 299, "sku",
                true, 3, "2026");
        IssueObject copy = (IssueObject) IssueObject.CREATOR.createFromParcel(written(issue));
        assertEquals("guid", copy.guid);
        assertEquals("http://s/issues/guid/", copy.coverUrl);
        assertEquals(6, copy.pageCount);
        assertEquals(299, copy.price);
        assertTrue(copy.purchased);
        assertEquals("2026", copy.categoryName);

        ArticleObject article = (ArticleObject) ArticleObject.CREATOR.createFromParcel(written(new ArticleObject(3, 5, "<p>x</p>")));
        assertEquals(5, article.pageto);
        assertEquals("<p>x</p>", article.content);
    }

    @Test
    public void cacheFileNames() {
        // Page files are zero-padded to four digits: 7 gives "0007.bin" and 123 gives "0123.bin".
        assertEquals("0007.bin", DeviceUtils.pageFileName(7));
        assertEquals("0123.bin", DeviceUtils.pageFileName(123));
        assertEquals("summer.mp4", DeviceUtils.getFileName("http://s/video/summer.mp4"));
    }
}
