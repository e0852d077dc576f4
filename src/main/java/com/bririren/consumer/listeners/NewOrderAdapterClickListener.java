package com.bririren.consumer.listeners;

import android.view.View;

import com.bririren.consumer.dto.lifecycle.ProductDto;

/**
 * Callbacks from order rows, carrying the row's product id and delivery status.
 */
public interface NewOrderAdapterClickListener {

    void onReviewOrderClick(int position, int productId, int deliveryStatusId, long activityStartTime);

    void onViewOrderClick(int position, int productId, int deliveryStatusId, String orderNumber);

    void onWhatsappClick(View view, ProductDto activeProductDto);
}
