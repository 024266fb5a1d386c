/*
 * Decides what a tap on a library issue does: open it in ReadMagazine, download it, or show a
 * retry or no-connection dialog. The tapped position is stored in library.clickedPosition first,
 * and ReadIssueDialogListener reads that field later.
 */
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

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent;
        library.clickedPosition = position;
        ImageView cover = (ImageView)view.findViewById(Ids.issueCover);
        IssueObject issue = (IssueObject)library.listView.getItemAtPosition(position);
        // Download progress comes from the cache, looked up by title and page count. A value of 99
        // or more counts as complete, so the network checks below are skipped.
        int percent = CacheUtils.getDownloadPercent(library.context.getApplicationContext(), issue.title, issue.pageCount);
        // Issue is fully downloaded: open it right away
        if(percent >= 99) {
            intent = new Intent(library.context, ReadMagazine.class);
            intent.putExtra("issueobject", issue);
            // When transitions are supported, the cover view is passed for the transition options;
            // otherwise the reader starts without them.
            if(DeviceUtils.supportsTransitions())
                library.startActivity(intent, DeviceUtils.transitionOptions(cover));
            else
                library.startActivity(intent);
        } else
        if(DeviceUtils.isOnline(library.context.getApplicationContext()))
            if(DeviceUtils.canDownload(library.context.getApplicationContext())) {
                if(!library.issueDatabase.hasIssue(issue.guid)) {
                    // Reads the item again through clickedPosition, which was set to position above, so
                    // it is the same item.
                    library.downloadIssue((IssueObject)library.listView.getItemAtPosition(library.clickedPosition), false);
                } else {
                    intent = new Intent(library.context, ReadMagazine.class);
                    intent.putExtra("issueobject", issue);
                    if(DeviceUtils.supportsTransitions())
                        library.startActivity(intent, DeviceUtils.transitionOptions(cover));
                    else
                        library.startActivity(intent);
                }
            } else {
                DialogUtils.showRetryDialog(library.context, library.retryListener);
            }
        else
            DialogUtils.showNoConnection(library.context);
    }
}
