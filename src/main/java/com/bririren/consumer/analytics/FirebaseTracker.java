/*
 * Sends screen views and content-selection events to Firebase Analytics through one shared
 * instance, whose static context is replaced on each getInstance call. Both sends return early in
 * testing builds and skip logging while no context is stored.
 */
package com.bririren.consumer.analytics;

import android.content.Context;
import android.os.Bundle;

import com.bririren.consumer.utils.Constants;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseTracker {

    private static FirebaseTracker mInstance;
    private static Context mContext;

    private FirebaseTracker() {

    }

    public static FirebaseTracker getInstance(Context context) {
        mContext = context;
        if (mInstance == null) {
            mInstance = new FirebaseTracker();
        }

        return mInstance;
    }

    private FirebaseAnalytics getFireBaseTracker() {
        if (mContext != null) {
            return FirebaseAnalytics.getInstance(mContext);
        }
        return null;
    }

    /**
     * A screen view is logged as a VIEW_ITEM event with ITEM_CATEGORY "screen" and the screen name
     * as ITEM_NAME.
     */
    public void sendScreenView(String screenName) {
        if (Constants.isTestingBuild) return;
        FirebaseAnalytics firebaseAnalytic = getFireBaseTracker();
        if (firebaseAnalytic != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "screen");
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, screenName);
            firebaseAnalytic.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params);
        }
    }

    /**
     * eventName is not the Firebase event name. The call logs SELECT_CONTENT with eventName as
     * both ITEM_ID and ITEM_NAME and param as CONTENT_TYPE. For example, ("cart_button_clicked",
     * "home") records that id and name with content type home.
     */
    public void sendEvent(final String eventName, final String param) {
        if (Constants.isTestingBuild) return;
        FirebaseAnalytics firebaseAnalytic = getFireBaseTracker();
        if (firebaseAnalytic != null) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, eventName);
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, eventName);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, param);
            firebaseAnalytic.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }
    }
}
