package com.app.res;

import com.reader.app.R;

/**
 * Resource ids under the names the screens use.
 */
public final class Menus {
    public static final int bookmarkActions = R.menu.bookmark_actions;
    public static final int multimediaActions = R.menu.multimedia_actions;
}
