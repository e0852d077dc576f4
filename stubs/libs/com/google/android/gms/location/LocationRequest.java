/* Stand-in for Google Play services' LocationRequest (not served here): the parameters of a
 * location subscription, read by FusedLocationProviderApi. */
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long interval = 3600000;
    private long expirationDuration = Long.MAX_VALUE;
    private float smallestDisplacement;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public long getInterval() {
        return interval;
    }

    /** Android's LocationManager paces updates by the interval alone. */
    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setExpirationDuration(long millis) {
        expirationDuration = millis;
        return this;
    }

    public long getExpirationDuration() {
        return expirationDuration;
    }

    /** FusedLocationProviderApi picks the device's best enabled provider whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setSmallestDisplacement(float meters) {
        smallestDisplacement = meters;
        return this;
    }

    public float getSmallestDisplacement() {
        return smallestDisplacement;
    }
}
