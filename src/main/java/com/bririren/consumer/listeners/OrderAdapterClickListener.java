/*
 * Click callbacks for order rows to view or track the order at a position.
 */
package com.bririren.consumer.listeners;

import android.view.View;

public interface OrderAdapterClickListener {

    void onViewOrderClick(View view, int position);
    void onTrackOrderClick(View view, int position);
}
