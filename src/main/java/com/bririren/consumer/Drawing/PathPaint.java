/*
 * Pairs a CustomPaint with a CustomPath and an erase flag so that one stroke can be serialized as
 * a single object.
 */
package com.bririren.consumer.Drawing;

import android.graphics.Path;

import java.io.Serializable;

public class PathPaint implements Serializable {

    public static final long serialVersionUID = -5974912367682897467L;
    CustomPaint paint;
    CustomPath path;
    boolean eraseStatus;

    public PathPaint(CustomPaint paint, CustomPath path) {
        this.paint = paint;
        this.path = path;
    }

    /**
     * Leaves paint and path null and eraseStatus false.
     */
    public PathPaint() {
    }

    /**
     * The clear and erase names refer to the same flag.
     */
    public boolean isClearStatus() {
        return eraseStatus;
    }

    public void setClearStatus(boolean eraseStatus) {
        this.eraseStatus = eraseStatus;
    }

    /**
     * Returns the field as its Path supertype, so callers need a cast to reach CustomPath members.
     */
    public Path getPath() {
        return path;
    }

    public void setPath(CustomPath path) {
        this.path = path;
    }

    public CustomPaint getPaint() {
        return paint;
    }

    public void setPaint(CustomPaint paint) {
        this.paint = paint;
    }

}
