/*
 * Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics-impl, which no registry
 * here serves). It sends nothing anywhere: its trackers keep the hits they are given.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A new tracker; configResId names the tracker's settings, which are not read here. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
