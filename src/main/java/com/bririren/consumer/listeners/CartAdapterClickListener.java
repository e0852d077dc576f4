/*
 * Click callbacks for cart rows (add one, remove one, remove all), each given the row view and
 * adapter position.
 */
package com.bririren.consumer.listeners;

import android.view.View;

public interface CartAdapterClickListener {

    void onAddItemClick(View view, int position);
    void onRemoveItemClick(View view, int position);
    void onRemoveAllClick(View view, int position);
}
