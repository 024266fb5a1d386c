package ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.analytics.ProgressDialogHelper;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.app.res.Ids;
import com.app.res.Layouts;
import com.app.res.Menus;
import com.app.res.Strings;
import com.reader.app.R;
import customobjects.IssueObject;
import data.IssueStore;
import dialogs.DialogUtils;
import downloaders.DownloadBinder;
import downloaders.DownloadService;
import downloaders.ImageLoader;
import purchase.CacheLoader;
import reader.ReadMagazine;
import storage.CacheUtils;

import java.util.ArrayList;

/**
 * The library: the saved issues, and the issues the account owns on the server that are not
 * saved yet. A tap reads or downloads an issue; issues are deleted one by one or checked in an
 * action mode. The action bar's list switches to the bookmarks and the multimedia views.
 */
public class LibraryIssues extends SherlockFragmentActivity implements ServiceConnection {

    IssueStore issueDatabase;
    ListView listView;
    BaseAdapter adapter;
    int clickedPosition;
    int selectedPosition;
    ReadIssueDialogListener retryListener;
    Context context;
    Menu menu;
    ActionMode actionMode;
    /**
     * The adapter holds this same list, so refresh clears and refills it in place and never
     * replaces it.
     */
    private final ArrayList issues = new ArrayList();
    private DownloadService downloadService;
    /**
     * An issue asked for before the download service binds; onServiceConnected queues it. Only one
     * issue can wait here at a time.
     */
    private IssueObject pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.library);
        context = this;
        // Stays open for the activity's whole life and is closed in onDestroy.
        issueDatabase = new IssueStore(this).open();
        retryListener = new ReadIssueDialogListener(this);
        adapter = new LibraryAdapter();
        listView = (ListView) findViewById(R.id.library_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LibraryIssueClickListener(this));
        // A long press starts the delete action mode. Checked ids are positions because
        // LibraryAdapter extends PositionAdapter.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new DeleteModeListener());
        ActionBar bar = getSupportActionBar();
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        bar.setDisplayShowTitleEnabled(false);
        bar.setListNavigationCallbacks(ArrayAdapter.createFromResource(this, R.array.library_views,
                android.R.layout.simple_list_item_1), new LibraryNavigationListener(this));
        // Unbound in onDestroy. Until onServiceConnected runs, downloadService is null and
        // downloads wait in pending.
        bindService(new Intent(this, DownloadService.class), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so downloads and deletes made on other screens show when the user
        // returns.
        refresh();
    }

    @Override
    protected void onDestroy() {
        unbindService(this);
        issueDatabase.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu optionsMenu) {
        menu = optionsMenu;
        return super.onCreateOptionsMenu(optionsMenu);
    }

    /** Lists the saved issues, then adds the owned ones the server has that are not saved. */
    void refresh() {
        // The saved issues show at once; the owned issues from the server are appended later by
        // the task.
        issues.clear();
        issues.addAll(issueDatabase.getAllIssues());
        adapter.notifyDataSetChanged();
        new AsyncTask<Object, Object, ArrayList>() {
            protected ArrayList doInBackground(Object... params) {
                // The fetch runs off the main thread. The helper is null, so the fetch shows no
                // progress dialog.
                return new CacheLoader((ProgressDialogHelper) null).fetchIssues(getApplicationContext(), true);
            }

            protected void onPostExecute(ArrayList owned) {
                // A failed fetch (null) leaves only the saved issues. A finishing activity is left
                // alone.
                if (owned == null || isFinishing()) return;
                for (Object o : owned) {
                    // Skips guids already saved, so each issue shows once. If the server owns 5
                    // issues and 2 are saved, 3 rows are appended.
                    if (!issueDatabase.hasIssue(((IssueObject) o).guid)) issues.add(o);
                }
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /** Saves the issue to the library and queues its download; opens the reader when asked. */
    void downloadIssue(IssueObject issue, boolean openReader) {
        // Saved before queueing, so the next refresh lists it as saved and drops it from the
        // server rows.
        issueDatabase.saveIssue(issue.title, issue.guid, issue.pageCount, issue.previewPages, issue.synopsis,
                issue.coverUrl, issue.issueNo, true, issue.price, issue.sku, issue.categoryOrder, issue.categoryName);
        if (downloadService != null) downloadService.queueIssue(issue);
        else pending = issue;
        Toast.makeText(this, Strings.downloadStarted, Toast.LENGTH_SHORT).show();
        if (openReader) {
            Intent intent = new Intent(this, ReadMagazine.class);
            intent.putExtra("issueobject", issue);
            startActivity(intent);
        }
    }

    /** The action bar's list: 0 the library, 1 the bookmarks, 2 the multimedia. */
    static void showSection(LibraryIssues library, int position) {
        // The container holds the bookmarks or the multimedia fragment. Position 0 hides the
        // container and shows the list again.
        View container = library.findViewById(R.id.fragment_container);
        if (position == 0) {
            container.setVisibility(View.GONE);
            library.listView.setVisibility(View.VISIBLE);
            library.refresh();
            return;
        }
        library.listView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        // Replace keeps a single view in the container. The change is not put on the back stack.
        library.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                position == 1 ? new BookmarksFragment() : new MultiMediaFragment()).commit();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        downloadService = ((DownloadBinder) binder).getService();
        // Queues the issue that was asked for before the service bound.
        if (pending != null) downloadService.queueIssue(pending);
        pending = null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        downloadService = null;
    }

    /** The library's rows: ids are positions, so checked ids are positions too. */
    private final class LibraryAdapter extends PositionAdapter {
        private final ImageLoader imageLoader = new ImageLoader(LibraryIssues.this, 1, false);

        LibraryAdapter() {
            super(issues);
        }

        public View getView(int position, View view, ViewGroup parent) {
            // A reused row is given new values for every field below, so nothing from its old
            // issue stays.
            if (view == null) view = LayoutInflater.from(context).inflate(Layouts.issueListItem, parent, false);
            IssueObject issue = (IssueObject) issues.get(position);
            imageLoader.loadImage(issue.coverUrl, (ImageView) view.findViewById(Ids.issueCover));
            ((TextView) view.findViewById(Ids.issueTitle)).setText(issue.title);
            ((TextView) view.findViewById(Ids.issueDescription)).setText(
                    CacheUtils.getDownloadPercent(context, issue.title, issue.pageCount) + "%");
            return view;
        }
    }

    /** Checked issues are deleted after the user confirms. */
    private final class DeleteModeListener implements AbsListView.MultiChoiceModeListener {
        public boolean onCreateActionMode(ActionMode mode, android.view.Menu actionMenu) {
            getMenuInflater().inflate(Menus.bookmarkActions, actionMenu);
            actionMode = mode;
            return true;
        }

        public boolean onPrepareActionMode(ActionMode mode, android.view.Menu actionMenu) {
            // False: the action menu never changes after creation.
            return false;
        }

        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            long[] checked = listView.getCheckedItemIds();
            // With one checked issue, its position goes to selectedPosition for the single-delete
            // dialog and the mode ends at once.
            if (item.getItemId() == Ids.actionDelete && checked.length == 1) {
                selectedPosition = (int) checked[0];
                DialogUtils.showYesNoDialog(context, new DeleteIssueDialogListener(LibraryIssues.this));
                mode.finish();
            } else if (item.getItemId() == Ids.actionDelete) {
                // With several checked issues the mode stays open, so the checks remain while the
                // dialog asks.
                DialogUtils.showYesNoDialog(context, new DeleteCheckedIssuesListener(LibraryIssues.this));
            } else if (item.getItemId() == Ids.actionSelectAll) {
                // Each check fires onItemCheckedStateChanged, so the title counts up to the row
                // count.
                for (int i = 0; i < listView.getCount(); i++) listView.setItemChecked(i, true);
            } else {
                // Any other item just closes the mode.
                mode.finish();
            }
            return true;
        }

        public void onDestroyActionMode(ActionMode mode) {
            actionMode = null;
        }

        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // The title is the number of checked rows, for example "3".
            mode.setTitle(String.valueOf(listView.getCheckedItemCount()));
        }
    }
}
