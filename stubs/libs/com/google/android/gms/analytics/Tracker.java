/* Stand-in for Google Analytics' Tracker (not served here; an ad/analytics service that is not
 * rebuilt): writes every call, with the hits' parameter maps, to android.util.Log ("GoogleAnalytics"). */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final String name;
    private String screenName;

    Tracker(String name) {
        this.name = name;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
        Log.i(GoogleAnalytics.TAG, "setScreenName tracker=" + name + " screen=" + screenName);
    }

    public void send(Map<String, String> params) {
        Log.i(GoogleAnalytics.TAG, "send tracker=" + name + " screen=" + screenName + " hit=" + new TreeMap<>(params));
    }

    public void enableExceptionReporting(boolean enable) {
        Log.i(GoogleAnalytics.TAG, "enableExceptionReporting tracker=" + name + " enable=" + enable);
    }

    public void enableAdvertisingIdCollection(boolean enable) {
        Log.i(GoogleAnalytics.TAG, "enableAdvertisingIdCollection tracker=" + name + " enable=" + enable);
    }

    public void enableAutoActivityTracking(boolean enable) {
        Log.i(GoogleAnalytics.TAG, "enableAutoActivityTracking tracker=" + name + " enable=" + enable);
    }
}
