package com.bririren.consumer.Drawing;

import java.io.Serializable;

/**
 * Clear mode stored as an int; 0 asks the receiving side to clear its drawing.
 */
public class CustomClearModeClass implements Serializable {
    public static final long serialVersionUID = -5974912367682897459L;
    int clearState;

    public CustomClearModeClass(int clearState) {
        this.clearState = clearState;
    }

    public int getClearState() {
        return clearState;
    }

    public void setClearState(int clearState) {
        this.clearState = clearState;
    }
}
