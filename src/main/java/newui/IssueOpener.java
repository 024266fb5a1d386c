package newui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.reader.app.R;
import config.VerifierConfig;
import customobjects.IssueObject;
import data.IssueStore;
import dialogs.DialogUtils;
import downloaders.DownloadBinder;
import downloaders.DownloadService;
import purchase.PurchaseCallback;
import purchase.PurchaseManager;
import reader.ReadMagazine;

/**
 * Opens an issue of the store: a free issue, or one the subscription covers, is saved to the
 * library, queued in the download service and opened in the reader; a bought issue is first
 * verified, and opens only when the verification succeeds.
 */
final class IssueOpener implements PurchaseCallback, ServiceConnection {

    final NewHome home;
    private DownloadService downloadService;
    private IssueObject pending;
    private boolean bound;

    IssueOpener(NewHome home) {
        this.home = home;
    }

    void open(boolean free, boolean subscribed, int position) {
        IssueObject issue = (IssueObject) home.issues.get(position);
        if (free || subscribed) {
            IssueStore store = new IssueStore(home.getApplicationContext()).open();
            store.saveIssue(issue.title, issue.guid, issue.pageCount, issue.previewPages, issue.synopsis, issue.coverUrl,
                    issue.issueNo, true, issue.price, issue.sku, issue.categoryOrder, issue.categoryName);
            store.close();
            read(issue);
        } else {
            pending = issue;
            new PurchaseManager(home.context, this, new VerifierConfig()).savePurchase(true, true, issue);
        }
    }

    /** Runs on the verification thread; a verified purchase has been saved to the library. */
    @Override
    public void onPurchaseResult(final boolean success, boolean onServerSide, boolean checkLocally) {
        home.runOnUiThread(new Runnable() {
            public void run() {
                DialogUtils.dismissProgress();
                if (success) {
                    read(pending);
                } else {
                    Toast.makeText(home.context, R.string.purchase_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** Queues the issue's download and opens it in the reader. */
    private void read(IssueObject issue) {
        home.tracker.trackRead(issue.title);
        pending = issue;
        if (downloadService != null) {
            downloadService.queueIssue(issue);
        } else {
            Intent service = new Intent(home, DownloadService.class);
            home.startService(service);
            bound = home.getApplicationContext().bindService(service, this, Context.BIND_AUTO_CREATE);
        }
        Intent intent = new Intent(home, ReadMagazine.class);
        intent.putExtra("issueobject", issue);
        home.startActivity(intent);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        downloadService = ((DownloadBinder) binder).getService();
        if (pending != null) downloadService.queueIssue(pending);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        downloadService = null;
    }

    void close() {
        if (bound) home.getApplicationContext().unbindService(this);
        bound = false;
    }
}
