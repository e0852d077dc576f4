/*
 * Callback fired when a reason is chosen, passing that reason's id as a string.
 */
package com.bririren.consumer.listeners;

public interface ReasonClickListener {
    void onReasonClick(String reasonId);
}
