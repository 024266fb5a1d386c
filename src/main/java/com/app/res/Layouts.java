package com.app.res;

import com.reader.app.R;

/**
 * Resource ids under the names the screens use.
 */
public final class Layouts {
    public static final int issueListItem = R.layout.issue_list_item;
    public static final int magazineItem = R.layout.magazine_item;
}
