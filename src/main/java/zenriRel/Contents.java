/*
 * Fragment that lists an issue's articles, read from ArticleStore by the guid given to
 * newInstance, and opens the one tapped. Two-pane mode depends on whether the hosting activity has
 * an article container. In that mode an article replaces the container's content as a TextReader
 * fragment; otherwise a TextReaderActivity is started. Either way the chosen article travels as a
 * one-item parcelable list under "articlearray". The static showArticle lets the click listener
 * reach the private openArticle.
 */
package zenriRel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import articles.ArticleStore;
import com.actionbarsherlock.app.SherlockFragment;
import com.magazine.app.R;
import dialogs.DeviceUtils;

import java.util.ArrayList;

public class Contents extends SherlockFragment {
	private Context context;
	private ListView listView;
	private ArrayList articles;
	private Boolean twoPane;

	// Opens the article at the given position of the given fragment
	static void showArticle(Contents contents, int position) {
		contents.openArticle(position);
	}

	/**
	 * The guid travels in the arguments so it survives fragment re-creation; onCreateView reads it
	 * back under the same key.
	 */
	public static Contents newInstance(String name) {
		Contents f = new Contents();
        Bundle args = new Bundle();
        args.putString("guid", name);
        f.setArguments(args);
        return f;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contents_fragment, null);
        context = getSherlockActivity();
        listView = (ListView)view.findViewById(R.id.contents_list);
        DeviceUtils.isTablet();
			FrameLayout articleContainer = (FrameLayout)getActivity().findViewById(R.id.article_container);
			// The check looks in the activity, not in this fragment's view, so the activity's
			// layout must already be set when this runs.
			twoPane = articleContainer != null;
		listView.setOnItemClickListener(new ArticleClickListener(this));
		String guid = getArguments().getString("guid");
		ArticleStore store = new ArticleStore(context);
		store.open();
		articles = store.getArticles(guid, -1);  
		store.close();
		listView.setAdapter(new ArticlesAdapter(this, articles, context));
		// In two-pane mode the first article, if there is one, opens at once.
		if(twoPane && !articles.isEmpty()) {
			openArticle(0);
        }
		return view;
	}
	
	private void openArticle(int _position) {
		ArrayList contentsList = new ArrayList();
		// The position indexes the list loaded in onCreateView, so this works only after that load
		// and with a position in range.
		contentsList.add(articles.get(_position));
		Bundle info = new Bundle();
		info.putParcelableArrayList("articlearray", contentsList);
        if(twoPane) {
        	TextReader textReader = TextReader.newInstance();
        	textReader.setArguments(info);
    		FragmentTransaction transaction = getSherlockActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.article_container, textReader);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
        } else {
        	Intent intent = new Intent(context, TextReaderActivity.class);
        	intent.putExtras(info);
        	startActivity(intent);
        }
	}
	
	
}
