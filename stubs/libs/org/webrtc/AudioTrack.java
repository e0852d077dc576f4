/*
 * Stand-in for WebRTC's AudioTrack (not served here, and there is no microphone to send): the
 * local microphone track of a call, of which the app only switches the enabled state (mute).
 */
package org.webrtc;

public class AudioTrack {

    private boolean enabled = true;

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    public boolean enabled() {
        return enabled;
    }
}
