/*
 * Stand-in for WebRTC's SurfaceViewRenderer (not served here): the view the remote video is drawn
 * into. No video frames arrive here, so it draws only its background; it keeps the scaling type
 * (fill or fit) the call screen sets.
 */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SurfaceViewRenderer extends View {

    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        requestLayout();
    }

    public RendererCommon.ScalingType getScalingType() {
        return scalingType;
    }

    public void release() {
    }
}
