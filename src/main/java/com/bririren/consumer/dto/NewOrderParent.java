/*
 * Wraps an OrdRecords that holds the NewOrderModel list, plus a Boolean Status that is null until
 * set, so unboxing it unchecked throws NullPointerException.
 */
package com.bririren.consumer.dto;

public class NewOrderParent {

    private OrdRecords OrderRecords;

    public OrdRecords getOrderRecords() {
        return OrderRecords;
    }

    public void setOrderRecords(OrdRecords orderRecords) {
        OrderRecords = orderRecords;
    }

    private Boolean Status;

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        Status = status;
    }
}
