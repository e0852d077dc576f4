/*
 * Click callbacks from dealer rows: a buy click passes the row's DelearModel, while a best-deal
 * click passes only the dealer id.
 */
package com.bririren.consumer.listeners;

import android.view.View;

import com.bririren.consumer.dto.DelearModel;

public interface DealerAdapterClickListner {

    void onBuyClick(View view, int position, DelearModel delearDto);
    void onBstDealClick(View view, int position, int dealerId);
}
