package com.reader.app;

/**
 * Resource ids under the names the screens use.
 */
public final class Strings {
    public static final int issue_label = R.string.issue_label;
}
