/* Stand-in for the AppsFlyer SDK (not served here; an attribution service that is not rebuilt): keeps
 * the registered conversion listener and writes every call to android.util.Log with the tag "AppsFlyer". */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        conversionListener = listener;
        Log.i(TAG, "registerConversionListener context=" + context.getClass().getName() + " listener=" + listener);
    }
}
