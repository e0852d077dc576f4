/* Stand-in for the YouTube Android Player API's initialization result (not served here): the stand-in
 * player always initializes, so failures are never reported. */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
