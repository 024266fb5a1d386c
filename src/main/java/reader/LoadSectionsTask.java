/*
 * Loads the issue's bookmarks from BookmarkStore in the background into magazine.sections and
 * wraps them in a ThumbnailAdapter for the thumbnail list.
 */
package reader;

import android.os.AsyncTask;

import java.util.ArrayList;

import data.BookmarkStore;

final class LoadSectionsTask extends AsyncTask<Object, Object, Object> 
{
	final ReadMagazine magazine;
	private ThumbnailAdapter adapter;
	LoadSectionsTask(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}

	@Override
	protected final Object doInBackground(Object[] params) 
	{
		
		magazine.sections = new ArrayList();
		BookmarkStore store = new BookmarkStore(ReadMagazine.context);
		store.open();
		
		magazine.sections = store.getBookmarks(ReadMagazine.issueInfo.guid);
		
		store.close();
		
		if(magazine.sections != null && magazine.sections.size() > 0)
		{
			adapter = new ThumbnailAdapter(magazine, magazine.sections);
		}
		
		// Always true, so onPostExecute calls setAdapter even when no bookmarks exist and adapter
		// is still null.
		return true;
	}

	@Override
	protected final void onPostExecute(Object result) 
	{
		super.onPostExecute((Boolean) result);
		if((Boolean) result)
		{
			magazine.thumbnailList.setAdapter(adapter);
		}
	}

}
