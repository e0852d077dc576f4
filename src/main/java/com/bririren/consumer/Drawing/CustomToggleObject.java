/*
 * Wraps one boolean toggle flag as a Serializable value; deserialization checks the stream against
 * the explicit serialVersionUID.
 */
package com.bririren.consumer.Drawing;

import java.io.Serializable;

public class CustomToggleObject implements Serializable {
    public static final long serialVersionUID = -5974912367682897462L;
    boolean toggleState;

    public CustomToggleObject(boolean toggleState) {
        this.toggleState = toggleState;
    }

    public boolean isToggleState() {
        return toggleState;
    }

    public void setToggleState(boolean toggleState) {
        this.toggleState = toggleState;
    }
}
