package com.app.resources;

import com.reader.app.R;

/**
 * Resource ids under the names the screens use.
 */
public final class Drawables {
    public static final int placeholder = R.drawable.placeholder;
}
