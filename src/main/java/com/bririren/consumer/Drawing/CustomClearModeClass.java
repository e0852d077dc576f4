package com.bririren.consumer.Drawing;

import java.io.Serializable;

/**
 * Clear mode stored as an int, and isToggleState returns that int rather than a boolean.
 */
public class CustomClearModeClass implements Serializable {
    public static final long serialVersionUID = -5974912367682897459L;
    int clearState;

    public CustomClearModeClass(int toggleState) {
        this.clearState = toggleState;
    }

    public int isToggleState() {
        return clearState;
    }

    public void setToggleState(int toggleState) {
        this.clearState = toggleState;
    }
}
