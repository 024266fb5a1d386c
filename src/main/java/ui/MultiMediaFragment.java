package ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.app.res.Ids;
import com.reader.app.R;
import customobjects.BannerLayout;
import customobjects.PromoLink;
import data.IssueLinkStore;
import downloaders.DownloadBinder;
import downloaders.DownloadService;
import downloaders.PreviewImageLoader;
import reader.IssueGallery;
import storage.CacheUtils;

import java.util.ArrayList;

/**
 * The multimedia view of the library: the issues with videos, galleries or media, and a tapped
 * issue's items, which play, open, download or delete.
 */
public class MultiMediaFragment extends TwoLevelFragment {

    static ActionMode actionMode;

    @Override
    Fragment issues() {
        // The list of issues that TwoLevelFragment shows first.
        return new MultiMediaMagazinesFragment();
    }

    /** The issues that have multimedia links; a tap shows the issue's items. */
    public static class MultiMediaMagazinesFragment extends SherlockFragment {

        /**
         * Static and replaced each time the view is created, so it belongs to the latest list
         * shown.
         */
        static PreviewImageLoader imageLoader;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            imageLoader = new PreviewImageLoader(getActivity(), 0, true);
            ListView listView = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
            // Opened only to read the linked issues and closed at once. The list is captured for
            // the click handler below.
            IssueLinkStore store = new IssueLinkStore(getActivity()).open();
            final ArrayList issues = store.getLinkedIssues();
            store.close();
            listView.setAdapter(new MultiMediaMagazinesAdapter(this, issues));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    PromoLink issue = (PromoLink) issues.get(position);
                    MultiMediaItemsFragment items = new MultiMediaItemsFragment();
                    Bundle args = new Bundle();
                    args.putString("guid", issue.guid);
                    args.putString("issuename", issue.title);
                    items.setArguments(args);
                    // Goes on the parent's child back stack, so the back key returns to the issue
                    // list.
                    getParentFragment().getChildFragmentManager().beginTransaction()
                            .replace(R.id.child_container, items).addToBackStack(null).commit();
                }
            });
            return listView;
        }
    }

    /** The videos, galleries and media of one issue (arguments "guid" and "issuename"). */
    public static class MultiMediaItemsFragment extends SherlockFragment implements ServiceConnection {

        /**
         * Static and set on every view creation. open, the adapter and VideoDeleteTask read it, so
         * it holds the last shown issue's name.
         */
        static String folderName;
        ListView listView;
        BaseAdapter adapter;
        int selectedPosition;
        DownloadService videoDownloader;
        private ArrayList links;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            folderName = getArguments().getString("issuename");
            IssueLinkStore store = new IssueLinkStore(getActivity()).open();
            links = store.getInteractiveLinks(getArguments().getString("guid"));
            store.close();
            listView = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
            adapter = new ItemsAdapter();
            listView.setAdapter(adapter);
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            listView.setMultiChoiceModeListener(new MultiMediaItemsChoiceListener(this));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    open((BannerLayout) links.get(position));
                }
            });
            // Bound through the application context. onDestroyView unbinds with that same context;
            // the two must match.
            getActivity().getApplicationContext().bindService(new Intent(getActivity(), DownloadService.class), this, Context.BIND_AUTO_CREATE);
            return listView;
        }

        @Override
        public void onDestroyView() {
            getActivity().getApplicationContext().unbindService(this);
            super.onDestroyView();
        }

        /** Videos and media play in the video player, a gallery opens in the gallery. */
        private void open(BannerLayout link) {
            // Type 3 opens the gallery by its name. Type 2 plays videoUrl, and any other type
            // plays mediaUrl.
            if (link.linkType == 3) {
                Intent intent = new Intent(getActivity(), IssueGallery.class);
                intent.putExtra("issuename", folderName);
                intent.putExtra("galleryname", link.galleryName);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), VideoPlayer.class);
                intent.putExtra("videourl", link.linkType == 2 ? link.videoUrl : link.mediaUrl);
                intent.putExtra("issuename", folderName);
                startActivity(intent);
            }
        }

        /** An action on the one checked item: a video downloads or is deleted. */
        void handleAction(int itemId) {
            // selectedPosition must be a valid index into links.
            BannerLayout link = (BannerLayout) links.get(selectedPosition);
            // Only type 2 links download or delete. Every other type ignores the action.
            if (link.linkType != 2) return;
            // If the service is not bound yet, the download request does nothing.
            if (itemId == Ids.actionDownload && videoDownloader != null) {
                videoDownloader.queueVideoDownload(link.videoUrl, folderName, link.videoTitle, new VideoDownloadHandler(this));
            } else if (itemId == Ids.actionDelete) {
                // Removes the cached video and its thumbnail; the task then redraws the rows.
                new VideoDeleteTask(this).execute(new String[]{link.videoUrl});
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            videoDownloader = ((DownloadBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            videoDownloader = null;
        }

        /** One row an item, with the size of a downloaded video; ids are positions. */
        private final class ItemsAdapter extends PositionAdapter {
            ItemsAdapter() {
                super(links);
            }

            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) view = LayoutInflater.from(getActivity()).inflate(android.R.layout.simple_list_item_2, parent, false);
                BannerLayout link = (BannerLayout) links.get(position);
                // The title depends on the type: the video title, the gallery name, or else the
                // video URL. A null title falls back to mediaUrl.
                String title = link.linkType == 2 ? link.videoTitle : link.linkType == 3 ? link.galleryName : link.videoUrl;
                ((TextView) view.findViewById(android.R.id.text1)).setText(title != null ? title : link.mediaUrl);
                // page counts from zero but is shown from one, so page 0 shows as 1.
                String detail = getString(R.string.page) + " " + (link.page + 1);
                // The size appears only for a video that is in the cache.
                if (link.linkType == 2 && CacheUtils.isVideoCached(getActivity(), folderName, link.videoUrl)) {
                    detail += " | " + CacheUtils.getVideoSizeMb(getActivity(), folderName, link.videoUrl) + "MB";
                }
                ((TextView) view.findViewById(android.R.id.text2)).setText(detail);
                return view;
            }
        }
    }
}
