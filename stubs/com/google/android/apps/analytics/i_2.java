/*
 * STAND-IN for the analytics library's settings holder, which is not served by any registry:
 * a() gives the settings, e() whether debug logging is on (off here).
 */
package com.google.android.apps.analytics;

final class i_2 {

    private static final i_2 settings = new i_2();

    static i_2 a() {
        return settings;
    }

    boolean e() {
        return false;
    }
}
