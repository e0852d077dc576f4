/* Stand-in for the AppsFlyer SDK's conversion listener (not served here; an attribution service that is
 * not rebuilt): the callbacks the app implements. */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    void onConversionDataSuccess(Map<String, Object> conversionData);

    void onConversionDataFail(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
