package com.app.res;

import com.reader.app.R;

/**
 * Resource ids under the names the screens use.
 */
public final class Drawables {
    public static final int pagePlaceholder = R.drawable.page_placeholder;
}
