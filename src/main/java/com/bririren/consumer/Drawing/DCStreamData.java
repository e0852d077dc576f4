/*
 * Serializable message that bundles an int id with optional drawing payloads: a stroke as
 * PathPaint, a toggle flag and a clear-mode value. The constructor sets only customId; the other
 * three fields stay null until their setters run, so code reading a received instance must
 * null-check each one before use.
 */
package com.bririren.consumer.Drawing;

import java.io.Serializable;

public class DCStreamData implements Serializable {

    public static final long serialVersionUID = -5974912367682897454L;

    int customId;
    PathPaint pathPaint;
    CustomToggleObject toggleObject;
    CustomClearModeClass customClearModeClass;

    public DCStreamData(int customId) {
        this.customId = customId;
    }

    public CustomClearModeClass getCustomClearModeClass() {
        return customClearModeClass;
    }

    public void setCustomClearModeClass(CustomClearModeClass customClearModeClass) {
        this.customClearModeClass = customClearModeClass;
    }

    public int getCustomId() {
        return customId;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }

    public PathPaint getPathPaint() {
        return pathPaint;
    }

    public void setPathPaint(PathPaint pathPaint) {
        this.pathPaint = pathPaint;
    }

    public CustomToggleObject getToggleObject() {
        return toggleObject;
    }

    public void setToggleObject(CustomToggleObject toggleObject) {
        this.toggleObject = toggleObject;
    }
}
