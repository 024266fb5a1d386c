package ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.app.res.Ids;

import customobjects.IssueObject;

import dialogs.DeviceUtils;
import dialogs.DialogUtils;
import reader.ReadMagazine;
import storage.CacheUtils;

final class LibraryIssueClickListener implements AdapterView.OnItemClickListener {
    final LibraryIssues library;

    LibraryIssueClickListener(LibraryIssues library) {
        super();
        this.library = library;
    }

    /**
     * Picks an action by download state: read it straight away, start a download, ask to retry, or
     * report no connection.
     */
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent;
        library.clickedPosition = i;
        ImageView imageview = (ImageView)view.findViewById(Ids.issueCover);
        IssueObject issueobject = (IssueObject)library.listView.getItemAtPosition(i);
        // Percentages of 99 or more count as fully downloaded, so the issue opens without checking
        // the network.
        int j = CacheUtils.getDownloadPercent(library.context.getApplicationContext(), issueobject.title, issueobject.pageCount);
        // Issue is fully downloaded: open it right away
        if(j >= 99) {
            intent = new Intent(library.context, ReadMagazine.class);
            intent.putExtra("issueobject", issueobject);
            // The cover image is passed along for a shared transition only where transitions are
            // supported.
            if(DeviceUtils.supportsTransitions())
                library.startActivity(intent, DeviceUtils.transitionOptions(imageview));
            else
                library.startActivity(intent);
        } else
        if(DeviceUtils.isOnline(library.context.getApplicationContext()))
            if(DeviceUtils.canDownload(library.context.getApplicationContext())) {
                // An issue already in the database opens in the reader even though it is not fully
                // downloaded.
                if(!library.issueDatabase.hasIssue(((IssueObject) (issueobject)).guid)) {
                    // Reads the item again through clickedPosition, which was set to i above, so
                    // it is the same item.
                    library.downloadIssue((IssueObject)library.listView.getItemAtPosition(library.clickedPosition), false);
                } else {
                    intent = new Intent(library.context, ReadMagazine.class);
                    intent.putExtra("issueobject", issueobject);
                    if(DeviceUtils.supportsTransitions())
                        library.startActivity(intent, DeviceUtils.transitionOptions(imageview));
                    else
                        library.startActivity(intent);
                }
            } else {
                // Shown when online but downloads are not allowed right now.
                DialogUtils.showRetryDialog(library.context, library.retryListener);
            }
        else
            DialogUtils.showNoConnection(library.context);
    }
}
