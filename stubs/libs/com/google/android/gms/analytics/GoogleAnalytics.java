/* Stand-in for Google Analytics for Android (not served here; an ad/analytics service that is not
 * rebuilt): hands out Trackers that write every call to android.util.Log with the tag "GoogleAnalytics". */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

public class GoogleAnalytics {
    static final String TAG = "GoogleAnalytics";

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public Tracker newTracker(String trackingId) {
        Log.i(TAG, "newTracker trackingId=" + trackingId);
        return new Tracker(trackingId);
    }

    public Tracker newTracker(int configResId) {
        String name;
        try {
            name = "xml/" + context.getResources().getResourceEntryName(configResId);
        } catch (Resources.NotFoundException e) {
            name = "0x" + Integer.toHexString(configResId);
        }
        Log.i(TAG, "newTracker configResId=" + name);
        return new Tracker(name);
    }
}
