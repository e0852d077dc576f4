/* Stand-in for Google Play services' fused location provider (not served here): hands each request on
 * to Android's LocationManager (GPS when enabled, else the network provider), delivering on the main
 * looper, and answers the last location with the newest last-known fix of the enabled providers. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    private final Map<LocationListener, Registration> registrations = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    FusedLocationProviderApi() {
    }

    /**
     * Returns nothing, unlike Google Play services, whose requestLocationUpdates returns a
     * PendingResult<Status>; as there, a new request replaces any earlier one for the same
     * listener.
     */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager manager = locationManager(client);
        String provider = manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || !manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        Registration registration = new Registration(client, listener);
        manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(),
                registration, Looper.getMainLooper());
        registrations.put(listener, registration);
        if (request.getExpirationDuration() != Long.MAX_VALUE) {
            // the request ends by itself once its expiration duration has passed
            mainHandler.postAtTime(registration, registration,
                    SystemClock.uptimeMillis() + request.getExpirationDuration());
        }
    }

    /**
     * Returns nothing here, where Google Play services returns a PendingResult<Status>.
     */
    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Registration registration = registrations.remove(listener);
        if (registration != null) {
            mainHandler.removeCallbacksAndMessages(registration);
            locationManager(client).removeUpdates(registration);
        }
    }

    /**
     * Gives the newest cached fix of the enabled providers, not a fused location as Google Play
     * services does, and null when no provider has one.
     */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager manager = locationManager(client);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Adapts the app's listener to Android's; run() ends the request when it expires. */
    private final class Registration implements android.location.LocationListener, Runnable {
        private final GoogleApiClient client;
        private final LocationListener listener;

        Registration(GoogleApiClient client, LocationListener listener) {
            this.client = client;
            this.listener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            listener.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void run() {
            if (registrations.get(listener) == this) {
                removeLocationUpdates(client, listener);
            }
        }
    }
}
