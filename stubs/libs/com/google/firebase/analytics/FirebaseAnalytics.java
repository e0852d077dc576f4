/* Stand-in for Firebase Analytics (not served here; an ad/analytics service that is not rebuilt):
 * writes every event it is given to android.util.Log with the tag "FirebaseAnalytics". */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

/**
 * Unlike Firebase Analytics, which sends events on to its service, logEvent here only writes the
 * event name and its params, sorted by key, to the log; getInstance ignores its context.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static final class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String VIEW_ITEM = "view_item";

        private Event() {
        }
    }

    public static final class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";

        private Param() {
        }
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("Bundle{");
        if (params != null) {
            for (String key : new TreeSet<>(params.keySet())) {
                text.append(text.length() > 7 ? ", " : "").append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, "logEvent name=" + name + " params=" + text.append('}'));
    }
}
