/*
 * STAND-IN for the analytics library's settings holder, which is not served by any registry:
 * getInstance() gives the settings, isDebug() whether debug logging is on (off here).
 */
package com.google.android.apps.analytics;

final class TrackerSettings {

    private static final TrackerSettings settings = new TrackerSettings();

    static TrackerSettings getInstance() {
        return settings;
    }

    boolean isDebug() {
        return false;
    }
}
