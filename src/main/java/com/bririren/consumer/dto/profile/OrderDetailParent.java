/*
 * Data holder pairing a Boolean status flag with an OrderDetails value stored under the name
 * CancelReason, accessed only through plain getters and setters.
 */
package com.bririren.consumer.dto.profile;

import com.bririren.consumer.dto.OrderDetails;

public class OrderDetailParent {

    private OrderDetails CancelReason;

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        Status = status;
    }

    private Boolean Status;


    public OrderDetails getCancelReason() {
        return CancelReason;
    }

    public void setCancelReason(OrderDetails cancelReason) {
        CancelReason = cancelReason;
    }

}
