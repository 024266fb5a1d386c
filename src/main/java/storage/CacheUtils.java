package storage;

import android.content.Context;
import android.os.Environment;

import dialogs.DeviceUtils;

import data.IssueLinkStore;

import java.io.File;

public final class CacheUtils {

    /**
     * Indicates the percent of high quality downloaded
     *
     * @param context
     * @param issueName
     * @param totalPages
     * @return
     */
    public static int getDownloadPercent(Context context, String issueName, int totalPages) {
        try {
            if (context != null) {
                // Returns 0 when there is no context, no external cache, no issue folder or no
                // "high" folder, and on any exception.
                String cacheDir = context.getExternalCacheDir().getPath();
                File issueDir = new File(cacheDir + "/" + issueName + "/");

                if (issueDir.exists()) {
                    File highQuality = new File(issueDir.toString() + "/high/");
                    if (highQuality.exists()) {
                        // Counts every entry in "high" as one page. For example, 20 files with 50
                        // pages gives 20 * (100 / 50) = 40.
                        int percent = (int) (highQuality.listFiles().length * (100f / totalPages));
                        return percent;
                    }
                }
            }
        } catch (Exception e) {}

        return 0;
    }

    /**
     * Checks if the high quality resource with the given index is already cached
     *
     * @param context
     * @param issueName
     * @param index
     * @return
     */
    public static boolean isHighQualityCached(Context context, String issueName, int index) {
        try {
            if (context != null) {
                String cacheDir = context.getExternalCacheDir().getPath();
                // The file name comes from DeviceUtils.pageFileName, so it must match the name
                // used when pages are downloaded.
                File issueDir = new File(cacheDir + "/" + issueName + "/high/" + DeviceUtils.pageFileName(index));
                if (issueDir.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {}

        return false;
    }

    /**
     * Checks if the video with the given uri is already cached
     *
     * @param context
     * @param issueName
     * @param path
     * @return
     */
    public static boolean isVideoCached(Context context, String issueName, String path) {
        // No null check here, so a null context throws.
        File f = new File(context.getExternalCacheDir() + "/" + issueName + "/video/" + DeviceUtils.getFileName(path));
        return f.exists();
    }

    /**
     * Gets the size of the given video
     *
     * @param context
     * @param issueName
     * @param path
     * @return
     */
    public static long getVideoSizeMb(Context context, String issueName, String path) {
        File f = new File(context.getExternalCacheDir() + "/" + issueName + "/video/" + DeviceUtils.getFileName(path));
        if (f.exists()) {
            // 1048576 is 1024 * 1024 bytes. Integer division rounds down, so a 1.5 MB file gives 1
            // and anything under 1 MB gives 0.
            return f.length() / 1048576;
        }

        // not a local video
        return 0;
    }

    /**
     * Returns the cache size in MB
     *
     * @param context
     * @param issueName
     * @return
     */
    public static long getCacheSizeMb(Context context, String issueName) {
        File f = new File(context.getExternalCacheDir() + "/" + issueName);
        if (f.exists()) {
            // Size covers all subfolders of the issue, rounded down to whole megabytes.
            return getFolderSize(f) / 1048576;
        }

        return 0;
    }

    /**
     * Deletes the cached issue data
     *
     * @param context
     * @param issueName
     * @param issueGuid
     * @return
     */
    public static boolean clearIssueCache(Context context, String issueName, String issueGuid) {

        // delete existing links
        IssueLinkStore store = new IssueLinkStore(context);
        store.open();
        // Links are deleted before the files. They stay deleted even if removing the files fails
        // later.
        store.deleteLinks(issueGuid);
        store.close();

        String cacheDir = context.getExternalCacheDir().getPath();
        File issueDir = new File(cacheDir + "/" + issueName + "/");

        return deleteRecursive(issueDir);
    }

    /**
     * Deletes the given directory recursively
     *
     * @param path
     * @return
     */
    private static boolean deleteRecursive(File path) {
        boolean result = false;

        if (path != null) {
            // A path that does not exist counts as already deleted.
            if (!path.exists()) {
                return true;
            }

            // Only directories can succeed. A path to a regular file leaves the result false.
            if (path.isDirectory()) {

                final String[] children = path.list();

                if (children != null) {
                    for (String child: children) {
                        File childFile = new File(path, child);
                        boolean del;

                        if (childFile.isDirectory()) {
                            del = deleteRecursive(childFile);
                        } else {
                            del = childFile.delete();
                        }

                        if (!del) {
                            // Stops at the first child that cannot be deleted. Earlier children
                            // are already gone, and the rest are kept.
                            return false;
                        }
                    }
                }

                // try to delete the directory
                result = path.delete();
            }
        }

        return result;
    }

    /**
     * Gets the size of the folder including all files inside
     *
     * @param dir
     * @return
     */
    private static long getFolderSize(File dir) {
        long size = 0;

        if (dir.exists()) {
            for (File file: dir.listFiles()) {
                if (file.isDirectory()) {
                    size += getFolderSize(file);
                } else {
                    size += file.length();
                }
            }
        }

        return size;
    }

    /**
     * Checks if the external storage is mounted and ready to use
     *
     * @return
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts as usable. Read-only or absent storage returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

}
