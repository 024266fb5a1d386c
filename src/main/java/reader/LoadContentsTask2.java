/*
 * Loads an issue's table of contents off the UI thread and hands it to the contents screen's list.
 * doInBackground first reads stored rows by issue guid. If there are none, it runs CacheLoader,
 * calls dispatch and stop on the tracker, and reads again. It returns true only when rows were
 * found. onPostExecute then sets the adapter built in the background, or on false shows the title
 * view and hides the loading layout.
 */
package reader;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import purchase.CacheLoader;
import com.magazine.app.R;
import data.ContentsStore;

import java.util.ArrayList;

final class LoadContentsTask2 extends AsyncTask {
	final Contents contents;
	private ArrayList items;
	private ContentsAdapter adapter;
	LoadContentsTask2(Contents contents) {
		this.contents = contents;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		items = new ArrayList();
		ContentsStore cs = new ContentsStore(Contents.context);
		boolean result = true;
		cs.open();
		items = cs.getContents(contents.issue.guid);
		if(items.size() > 0) {
			// On this branch the store is closed at once. The other branch keeps it open through
			// the reload so the second read can use it.
			cs.close();
			adapter = new ContentsAdapter(contents, items);
		} else {
			// Nothing stored yet: load the contents first, then read them again
			new CacheLoader(contents.tracker).loadContents(contents.getApplicationContext(), contents.issue.guid);
			contents.tracker.dispatch();
			contents.tracker.stop();
			items = cs.getContents(contents.issue.guid);
			cs.close();
			if(items.size() > 0) {
				adapter = new ContentsAdapter(contents, items);
			}
			if(items.size() <= 0) {
				result = false;
			}
		}
		return result;
    }

    @Override
    protected final void onPostExecute(Object object) {
        Boolean result = (Boolean)object;
        super.onPostExecute(result);
        if(result) {
    		contents.issueList.setAdapter(adapter);
        } else {
        	contents.titleView.setVisibility(View.VISIBLE);
        	LinearLayout loadingLayout = (LinearLayout)contents.findViewById(R.id.loading_layout);
        	loadingLayout.setVisibility(View.GONE);
        }
    }
}
