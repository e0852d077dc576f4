/*
 * Declares one public constant, _all, whose value is 0.
 */
package com.bririren.consumer;

public class BR {
    public static final int _all = 0;
}
