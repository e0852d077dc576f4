package com.bririren.consumer.activities.video;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Turns the capture-quality slider into a capture format. The slider's range is split evenly over
 * FORMATS, lowest quality at the left end; for example with max 100 the progress 80 picks step 4,
 * 1280x720 at 30 fps. The label follows the slider while it moves, and the format is applied once
 * the finger lets go.
 */
public class CaptureQualityController implements SeekBar.OnSeekBarChangeListener {

    /** width, height, frames per second */
    private static final int[][] FORMATS = {
            {320, 240, 15},
            {640, 480, 15},
            {640, 480, 30},
            {960, 540, 30},
            {1280, 720, 30},
            {1920, 1080, 30}
    };

    private final TextView captureFormatText;
    private final CallFragment.OnCallEvents callEvents;
    private int width;
    private int height;
    private int framerate;

    public CaptureQualityController(TextView captureFormatText, CallFragment.OnCallEvents callEvents) {
        this.captureFormatText = captureFormatText;
        this.callEvents = callEvents;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int max = Math.max(seekBar.getMax(), 1);
        int step = (progress * (FORMATS.length - 1) + max / 2) / max;
        step = Math.max(0, Math.min(FORMATS.length - 1, step));
        width = FORMATS[step][0];
        height = FORMATS[step][1];
        framerate = FORMATS[step][2];
        captureFormatText.setText(width + "x" + height + " @ " + framerate + "fps");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Nothing moved yet: the slider still shows the format the call started with.
        if (width == 0) {
            return;
        }
        callEvents.onCaptureFormatChange(width, height, framerate);
    }
}
