/* Stand-in for Google Play services' LocationSettingsStates (not served here): the providers'
 * states that a settings check hands back; the app reads none of them. */
package com.google.android.gms.location;

public final class LocationSettingsStates {
}
