/*
 * Fills the chapter list off the UI thread: it reads the issue's contents from ContentsStore and,
 * when none are stored, asks CacheLoader to fetch them before reading again. The adapter is built
 * in the background and only attached in onPostExecute, on the UI thread.
 */
package reader;

import android.os.AsyncTask;

import java.util.ArrayList;

import data.ContentsStore;
import purchase.CacheLoader;

final class LoadContentsTask extends AsyncTask<Object, Object, Object> 
{
	final ReadMagazine magazine;
	private ChapterAdapter adapter;
	LoadContentsTask(ReadMagazine magazine)
	{
		this.magazine = magazine;
	}

	@Override
	protected final Object doInBackground(Object[] params) 
	{
		magazine.chapters = new ArrayList();
		ContentsStore store = new ContentsStore(ReadMagazine.context);
		store.open();
		
		magazine.chapters = store.getContents(ReadMagazine.issueInfo.guid);
		
		if(magazine.chapters.size() > 0)
		{
			// The store is closed only after the last read in each branch, since the fallback
			// branch reads it again after the fetch.
			store.close();
			adapter = new ChapterAdapter(magazine, magazine.chapters);
		}
		else
		{
			// Fills the store from the server; the tracker is flushed and closed afterward and must be
			// reopened before reuse.
			new CacheLoader(magazine.tracker).loadContents(magazine.getApplicationContext(), ReadMagazine.issueInfo.guid);
			magazine.tracker.dispatch();
			magazine.tracker.stop();
			magazine.chapters = store.getContents(ReadMagazine.issueInfo.guid);
			store.close();
			
			if(magazine.chapters.size() > 0)
			{
				adapter = new ChapterAdapter(magazine, magazine.chapters);
			}
			if(magazine.chapters.size() <= 0)
			{
				// Still empty after the fetch, so onPostExecute hides the menu item instead of
				// setting an adapter.
				return false;
			}
		}
		
		return true;
	}

	@Override
	protected final void onPostExecute(Object result) 
	{
		super.onPostExecute((Boolean) result);
		if((Boolean) result)
		{
			magazine.chapterList.setAdapter(adapter);
		}
		else
		{
			if(magazine.menuItem != null)
			{
				magazine.menuItem.setVisible(false);
			}
		}
	}
}
