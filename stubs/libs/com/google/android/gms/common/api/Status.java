/* Stand-in for Google Play services' Status (not served here): a status code; when the code is
 * RESOLUTION_REQUIRED (location settings off) the resolution is the device's location settings screen. */
package com.google.android.gms.common.api;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.provider.Settings;

import com.google.android.gms.location.LocationSettingsStatusCodes;

public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (statusCode != LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
            throw new IntentSender.SendIntentException("No resolution for status " + statusCode);
        }
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + statusCode + "}";
    }
}
