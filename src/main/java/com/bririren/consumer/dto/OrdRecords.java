/*
 * Holds the list of NewOrderModel entries that NewOrderParent wraps; the field is package-private
 * and null until set.
 */
package com.bririren.consumer.dto;

import java.util.List;

public class OrdRecords {

    List<NewOrderModel> OrderRecords;

    public List<NewOrderModel> getOrderRecords() {
        return OrderRecords;
    }

    public void setOrderRecords(List<NewOrderModel> orderRecords) {
        OrderRecords = orderRecords;
    }
}
