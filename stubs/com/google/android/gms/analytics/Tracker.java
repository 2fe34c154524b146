/*
 * Stand-in for Google Analytics' Tracker (see GoogleAnalytics.java): each hit sent is kept, with
 * the screen title and page set before it, in sentHits.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {
    private final Map<String, String> fields = new HashMap<>();
    public final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker() {
    }

    public void setTitle(String title) {
        fields.put("&dt", title);
    }

    public void setPage(String page) {
        fields.put("&dp", page);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        sentHits.add(hit);
    }
}
