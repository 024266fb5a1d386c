package downloaders;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import dialogs.DeviceUtils;

/**
 * Streams a file into a folder under the external cache, writing to a .tmp file first and renaming
 * it on completion.
 */
public final class VideoFileDownloader {

  public String url;
  public String folder;
  /**
   * Shared read buffer and stream fields make one instance unsafe to use from two threads at once.
   */
  private byte data[] = new byte[1024];
  /*
   * Cache root directory
   */

  private File cacheDir;
  private ThumbnailLoader thumbnailLoader;
  private int count;
  private java.net.URL sourceUrl;
  private InputStream input;
  private OutputStream output;
  private Context appContext;

  public VideoFileDownloader(Context appContext, String folder, String url) {

    this.folder = folder;
    this.url = url;
    this.appContext = appContext;
    // May be null when external storage is unavailable; the path then starts with "null/".
    cacheDir = appContext.getExternalCacheDir();

  }

  /*
   * fetchPage
   * 
   * Check local paths for the page file. If not found, stream from website. Create new
   * file from stream and return path, or "Error" on failure
   * 
   * Arguments: (int)pageNumber : zero-based page number to download, (String) resolution: sub
   * folder of the page, i.e. "/mid/", (boolean)saveLow: also save a low quality copy
   */
  public final String fetchPage(final int pageNumber, final String resolution, final boolean saveLow) {

    // pad pageNumber out with zeroes, zero based, cropped to ignore text past
    // the 4th character
    String paddedPageNumber = "0000" + pageNumber;
    // The thumbnail loader is needed only for low quality copies and is created on first use.
    if (saveLow && thumbnailLoader == null) thumbnailLoader = new ThumbnailLoader(appContext);

    // Keeps the last four characters: page 7 gives "0007", page 12345 gives "2345", so pages 10000
    // apart collide.
    paddedPageNumber = paddedPageNumber.substring(paddedPageNumber.length() - 4,
        paddedPageNumber.length());

    // Pages are fetched from url + resolution + "/" + name, e.g. ".../mid/0007.bin".
    return downloadFile(paddedPageNumber + ".bin", paddedPageNumber + ".tmp", resolution, false,
        saveLow);

  }

  /*
   * fetchVideo
   * 
   * Check local paths for video file. If not found, stream from website. Create new file from stream
   * and return path
   */
  public final String fetchVideo(final String videoURL) {

    this.url = url;
    final String videoFileCached = DeviceUtils.getFileName(videoURL);
    // Replaces the last four characters of the cache name, assumed to be an extension such as
    // ".mp4", with ".tmp".
    final String videoTmpFileCached = videoFileCached.substring(0, videoFileCached.length() - 4)
        + ".tmp";

    return downloadFile(videoFileCached, videoTmpFileCached, "/video/", true, false);

  }

  /*
   * downloadFile
   * 
   * Check local paths for the file. If not found, stream from website into a temporary file,
   * rename it and return path, or "Error" on failure
   */

  private String downloadFile(final String fileCached, final String tmpFileCached,
      final String resolution, final boolean isVideo, boolean saveLow) {

    // resolution carries its own slashes, e.g. "/video/" or "/mid/".
    final File dir2 = new File(cacheDir + "/" + folder + resolution);

    // create the sub directory if it doesn't exist
    if (!dir2.exists()) {
      dir2.mkdirs();
    }

    final File cachedFile = new File(dir2.toString() + "/" + fileCached);

    // An existing final file counts as complete and is returned without any network access.
    if (cachedFile.exists()) return cachedFile.toString();

    // Partial data goes to the .tmp file, so an interrupted download never leaves a file that
    // passes the exists check above.
    final File tmpFile = new File(dir2.toString() + "/" + tmpFileCached);

    try {

      tmpFile.createNewFile();

      if (isVideo)
        this.sourceUrl = new java.net.URL(url);
      else
        this.sourceUrl = new java.net.URL(url + resolution + "/" + fileCached);

      // Input Stream
      input = new BufferedInputStream(sourceUrl.openStream(), 8192);

      output = new FileOutputStream(tmpFile);

      count = 0;

      // writing bytes to file
      while ((count = input.read(data, 0, 1024)) != -1) {
        output.write(data, 0, count);
      }

      // The rename result is not checked; a failed rename still returns the cached path.
      tmpFile.renameTo(cachedFile);

    } catch (IOException e) {
      e.printStackTrace();
      tmpFile.delete();
      // Callers compare against the literal "Error", not null.
      return "Error";

    } catch (NullPointerException e) {
      e.printStackTrace();
      tmpFile.delete();
      return "Error";
    } finally {
    	// Flushes before closing; the input is closed between flush and close of the output.
    	try
        {
          if ( null != output )
          output.flush();
          if ( null != input  )
          input.close();
          if ( null != output ) 
          output.close();
        }
        catch ( IOException e ) 
        {
          e.printStackTrace();
        }
    }
    
    // Runs only after a successful download, because every failure path has already returned.
    if (saveLow) {
      try {
        saveLowQuality(cachedFile.toString(), 4, "/low/");
      } catch (OutOfMemoryError ex) {
        System.gc();
        // Retried once after a GC; a second OutOfMemoryError propagates to the caller.
        saveLowQuality(cachedFile.toString(), 4, "/low/");
      }
    }

    return cachedFile.toString();
  }

  /**
   * Writes a JPEG at quality 80, downscaled by factor, beside the original with "/high/" replaced
   * by newResolution.
   */
  private void saveLowQuality(String path, int factor, String newResolution) {
    // save low version of image
    File cachedFile = new File(path);
    Bitmap bm = thumbnailLoader.loadBitmap(cachedFile, factor, false);
    // If the path has no "/high/" segment this points to the source file and overwrites it.
    cachedFile = new File(path.replace("/high/", newResolution));
    if (!cachedFile.exists()) cachedFile.getParentFile().mkdirs();
    
    try {
    	cachedFile.createNewFile();
    } catch ( IOException e ) {
      e.printStackTrace();
    }

    FileOutputStream out = null;
    try {
      out = new FileOutputStream(cachedFile);
      bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
    } finally {

      try {
        if (out != null) out.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      // Recycled here, so the bitmap must not be cached or shown elsewhere.
      if (bm != null) bm.recycle();
    }
  }

  /*
   * fetchPageUncached
   * 
   * Check local path for the page file. If not found, stream it from the url of this
   * downloader. Create new file from stream and return path, or "Error" on failure
   * 
   * Arguments: (int)pageNumber : zero-based page number to download, (String) resolution: sub
   * folder of the page
   */
  public final String fetchPageUncached(final int pageNumber, final String resolution) {

    // Same four-digit padding as fetchPage, but the data comes from this downloader's url
    // unchanged.
    String paddedPageNumber = "0000" + pageNumber;
    paddedPageNumber = paddedPageNumber.substring(paddedPageNumber.length() - 4,
        paddedPageNumber.length());

    final String cachedFileName = paddedPageNumber + ".bin";
    final String tmpFileCached = paddedPageNumber + ".tmp";

    final File dir2 = new File(cacheDir + "/" + folder + resolution);

    // create the sub directory if it doesn't exist
    if (!dir2.exists()) {
      dir2.mkdirs();
    }

    final File cachedFile = new File(dir2.toString() + "/" + cachedFileName);

    if (cachedFile.exists()) return cachedFile.toString();

    final File tmpFile = new File(dir2.toString() + "/" + tmpFileCached);

    try {

      tmpFile.createNewFile();

      this.sourceUrl = new java.net.URL(url);

      // Input Stream
      input = new BufferedInputStream(sourceUrl.openStream(), 8192);

      output = new FileOutputStream(tmpFile);

      count = 0;

      // writing bytes to file
      while ((count = input.read(data, 0, 1024)) != -1) {
        output.write(data, 0, count);
      }

      tmpFile.renameTo(cachedFile);

    } catch (IOException e) {
      e.printStackTrace();
      tmpFile.delete();
      return "Error";

    } catch (NullPointerException e) {
      e.printStackTrace();
      tmpFile.delete();
      return "Error";
    } finally {

      try {

        if (null != output) {
          output.flush();
        }

        if ((null != input)) {
          input.close();
        }

        if (null != output) {
          output.close();
        }

      } catch (IOException e) {
        e.printStackTrace();
      }

    }
    return cachedFile.toString();
  }

}
