package ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.app.res.Ids;
import com.reader.app.R;
import customobjects.IssueObject;
import customobjects.NamedCount;
import customobjects.PromoLink;
import data.BookmarkStore;
import data.IssueStore;
import dialogs.DeviceUtils;
import downloaders.PreviewImageLoader;
import downloaders.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * The bookmarks view of the library: the issues that have bookmarks, and a tapped issue's
 * bookmarked pages.
 */
public class BookmarksFragment extends TwoLevelFragment {

    static ActionMode MultiChoiceMode;

    @Override
    Fragment issues() {
        return new BookmarksMagazinesFragment();
    }

    /** The issues that have bookmarks; a tap shows the issue's bookmarked pages. */
    public static class BookmarksMagazinesFragment extends SherlockFragment {

        static PreviewImageLoader imageLoader;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            imageLoader = new PreviewImageLoader(getActivity(), 0, true);
            final ListView listView = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
            BookmarkStore store = new BookmarkStore(getActivity()).open();
            final ArrayList issues = store.getBookmarkedIssues();
            store.close();
            listView.setAdapter(new BookmarksMagazinesAdapter(this, issues));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    IssueStore issueStore = new IssueStore(getActivity()).open();
                    String guid = ((PromoLink) issues.get(position)).guid;
                    IssueObject issue = issueStore.hasIssue(guid) ? issueStore.getIssue(guid) : null;
                    issueStore.close();
                    if (issue == null) return;
                    BookmarksPagesFragment pages = new BookmarksPagesFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("issueobject", issue);
                    pages.setArguments(args);
                    getParentFragment().getChildFragmentManager().beginTransaction()
                            .replace(R.id.child_container, pages).addToBackStack(null).commit();
                }
            });
            return listView;
        }
    }

    /** The bookmarked pages of one issue (argument "issueobject"). */
    public static class BookmarksPagesFragment extends SherlockFragment {

        IssueObject issue;
        ListView listView;
        BaseAdapter adapter;
        int selectedPosition;
        private final ArrayList pages = new ArrayList();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            issue = getArguments().getParcelable("issueobject");
            listView = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
            adapter = new PagesAdapter();
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new BookmarkPageClickListener(this));
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            listView.setMultiChoiceModeListener(new BookmarkPagesChoiceListener(this));
            reloadBookmarks();
            return listView;
        }

        /** An action on the one checked page: delete removes its bookmark. */
        void handleAction(int itemId) {
            if (itemId == Ids.actionDelete) {
                NamedCount page = (NamedCount) adapter.getItem(selectedPosition);
                BookmarkStore store = new BookmarkStore(getActivity()).open();
                store.removeBookmark(page.key, page.position);
                store.close();
                reloadBookmarks();
            }
        }

        void reloadBookmarks() {
            BookmarkStore store = new BookmarkStore(getActivity()).open();
            pages.clear();
            pages.addAll(store.getBookmarks(issue.guid));
            store.close();
            adapter.notifyDataSetChanged();
        }

        /** One row a bookmarked page; ids are positions. */
        private final class PagesAdapter extends PositionAdapter {
            private final ThumbnailLoader loader = new ThumbnailLoader(getActivity());

            PagesAdapter() {
                super(pages);
            }

            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) view = LayoutInflater.from(getActivity()).inflate(R.layout.gridviewitem, parent, false);
                int page = ((NamedCount) pages.get(position)).position;
                File file = new File(getActivity().getExternalCacheDir() + "/" + issue.title + "/low/" + DeviceUtils.pageFileName(page));
                ((ImageView) view.findViewById(R.id.page_thumbnail)).setImageBitmap(loader.loadBitmap(file, 4, true));
                ((TextView) view.findViewById(R.id.page_label)).setText(getString(R.string.page) + " " + (page + 1));
                return view;
            }
        }
    }
}
