package com.app.res;

import com.reader.app.R;

/**
 * Resource ids under the names the screens use.
 */
public final class Ids {
    public static final int actionClose = R.id.action_close;
    public static final int actionDelete = R.id.action_delete;
    public static final int actionDownload = R.id.action_download;
    public static final int actionSelectAll = R.id.action_select_all;
    public static final int coverImage = R.id.cover_image;
    public static final int coverTitle = R.id.cover_title;
    public static final int issueContainer = R.id.issue_container;
    public static final int issueCover = R.id.issue_cover;
    public static final int issueDescription = R.id.issue_description;
    public static final int issueTitle = R.id.issue_title;
    public static final int loadingLayout = R.id.loading_layout;
}
