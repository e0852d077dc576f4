/*
 * Holds one order-tracking entry as four text values with plain getters and setters; BZLiveStock
 * keeps a list of these under OrderTrack.
 */
package com.bririren.consumer.dto;

public class TrackOrderModel {

    private String OrderAuditID, OrderStatus,OrderStatusName;
    /**
     * Every field, including CreatedDate, is raw text that is never parsed or checked here and
     * stays null until its setter runs.
     */
    private String CreatedDate;

    public String getOrderAuditID() {
        return OrderAuditID;
    }

    public void setOrderAuditID(String orderAuditID) {
        OrderAuditID = orderAuditID;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getOrderStatusName() {
        return OrderStatusName;
    }

    public void setOrderStatusName(String orderStatusName) {
        OrderStatusName = orderStatusName;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }
}
