package downloaders;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/*
 * class FileCache
 * 
 * Handles caching of files
 */
public final class FileCache
{

	/**
	 * External cache subdirectory when storage is mounted, otherwise internal cache; fixed at
	 * construction.
	 */
	private final File cacheDir;
	
	public FileCache(final Context context)
	{
		// initialize mCacheDir
	    if(android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
	        cacheDir = new File(context.getExternalCacheDir(), "store_cache");
	    else
	    	cacheDir = context.getCacheDir();
	    
	    // if cacheDir doesn't exist, create it
	    if ( !cacheDir.exists() )
	    	cacheDir.mkdirs();
	}
	
	/**
	 * Two urls with equal hashCode map to the same file. Negative hashes give names such as
	 * "-1234".
	 */
	public final File getFile(final String url)
	{
	    /*
	     * Develop file name from the hashCode of the url string: this will
	     * make the file name safe, as the url itself is likely to contain
	     * invalid file name characters.
	     * 
	     * Problems: what if the hashcodes are the same? This one really isn't a safe way of
	     * doing it. 
	     */
		final String hashFile = String.valueOf(url.hashCode());
	    final File f = new File(cacheDir, hashFile);
	    return f;
	}

}
