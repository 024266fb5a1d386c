/*
 * Wraps an issue, with its service, for the download queue; equality is object identity.
 */
package downloaders;

import customobjects.IssueObject;

public final class IssueQueueEntry {
    final DownloadService service;
    public IssueObject issue;
    
    public IssueQueueEntry(final DownloadService service, final IssueObject issue) {
        this.service = service;
        this.issue = issue;
    }
}
