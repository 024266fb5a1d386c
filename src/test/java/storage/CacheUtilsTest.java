/*
 * Robolectric tests for CacheUtils. They write zero-filled files of set sizes under the app's
 * external cache, in an issue folder with high, low and video subfolders, then check the cache
 * queries. The download percent and per-page checks count high-quality page files. Video checks
 * look up a file by its URL. Clearing removes one issue's folder and its stored links.
 */
package storage;

import android.content.Context;

import data.IssueLinkStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Creates any missing parent folders and writes the given number of zero bytes, so only file
     * names and sizes matter.
     */
    private void write(String path, int bytes) throws Exception {
        File file = new File(context.getExternalCacheDir(), path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void downloadPercentCountsHighPages() throws Exception {
        assertEquals(0, CacheUtils.getDownloadPercent(context, "Issue", 4));
        write("Issue/high/0000.bin", 10);
        write("Issue/high/0001.bin", 10);
        write("Issue/low/0000.bin", 10);
        // Two of four high-quality pages exist: 2 / 4 = 50. The file in the low folder is not
        // counted.
        assertEquals(50, CacheUtils.getDownloadPercent(context, "Issue", 4));
        // Page 1 matches 0001.bin, but no 0002.bin exists for page 2.
        assertTrue(CacheUtils.isHighQualityCached(context, "Issue", 1));
        assertFalse(CacheUtils.isHighQualityCached(context, "Issue", 2));
    }

    @Test
    public void clearingAnIssueDeletesItsCacheAndLinks() throws Exception {
        write("Issue/high/0000.bin", 10);
        write("Issue/video/a.mp4", 2 * 1048576);
        write("Other/high/0000.bin", 10);
        assertTrue(CacheUtils.isVideoCached(context, "Issue", "http://s/video/a.mp4"));
        // The file holds 2 × 1048576 bytes, so the size is reported as 2 MB.
        assertEquals(2, CacheUtils.getVideoSizeMb(context, "Issue", "http://s/video/a.mp4"));
        IssueLinkStore links = new IssueLinkStore(context).open();
        links.addVideoLink("Issue", "g1", "c", 1, 0, 1, 0, 1, "http://s/video/a.mp4", "v", 0, 0, 0, 0);
        links.close();

        // Clears the cache for the issue title "Issue" and the links for guid "g1". The files of
        // "Other" must survive.
        assertTrue(CacheUtils.clearIssueCache(context, "Issue", "g1"));
        assertFalse(new File(context.getExternalCacheDir(), "Issue").exists());
        assertTrue(new File(context.getExternalCacheDir(), "Other/high/0000.bin").exists());
        links.open();
        assertEquals(0, links.getInteractiveLinks("g1").size());
        links.close();
    }
}
