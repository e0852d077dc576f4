package com.bririren.consumer.listeners;

import android.view.View;

import com.bririren.consumer.dto.lifecycle.ProductDto;

/**
 * Callbacks from order rows, carrying the row's package id, order id and seller id.
 */
public interface NewOrderAdapterClickListener {

    void onReviewOrderClick(int packageId, int orderId, int sellerId, long bzProductId);

    void onViewOrderClick(int packageId, int orderId, int sellerId, String imagePath);

    void onWhatsappClick(View view, ProductDto activeProductDto);
}
