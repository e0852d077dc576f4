/* Stand-in for the Facebook SDK's AppEventsLogger (not served here; an ad/analytics service that is not
 * rebuilt): writes every event it is given to android.util.Log with the tag "AppEventsLogger". */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder text = new StringBuilder("Bundle{");
        if (parameters != null) {
            for (String key : new TreeSet<>(parameters.keySet())) {
                text.append(text.length() > 7 ? ", " : "").append(key).append('=').append(parameters.get(key));
            }
        }
        Log.i(TAG, "logEvent name=" + eventName + " params=" + text.append('}'));
    }
}
