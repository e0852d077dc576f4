/*
 * Stand-in for WebRTC's camera capturer (not served here, and there is no camera to capture): it
 * only keeps the state the call screen changes, which camera faces the user and the capture format
 * (width, height, frame rate), so the call's controls work and can be read back.
 */
package org.webrtc;

public class CameraVideoCapturer {

    private boolean frontFacing = true;
    private boolean capturing;
    private int width;
    private int height;
    private int framerate;

    public void startCapture(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        capturing = true;
    }

    public void stopCapture() {
        capturing = false;
    }

    public void changeCaptureFormat(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    /** Switches between the front and the back camera. */
    public void switchCamera() {
        frontFacing = !frontFacing;
    }

    public boolean isFrontFacing() {
        return frontFacing;
    }

    public boolean isCapturing() {
        return capturing;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFramerate() {
        return framerate;
    }
}
