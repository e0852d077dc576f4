/*
 * Holds one shipment tracking record for an order: order id, record id, waybill number, status
 * text, time, location and remark, all as plain strings with no checks.
 */
package com.bririren.consumer.dto;

public class DelhiveryStatus {
    private String orderid;
    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }
    private String RecordId;

    private String wayBilNumber;

    /**
     * Orderstatus and StatusRemark are free text, so callers compare exact strings; nothing here
     * limits them to known values.
     */
    private String Orderstatus;

    /**
     * An unparsed string, so its format is whatever the setter received.
     */
    private String CreatedDate;

    private String StatusLocation;

    private String StatusRemark;


    public String getRecordId() {
        return RecordId;
    }

    public void setRecordId(String recordId) {
        this.RecordId = recordId;
    }


    public String getWayBilNumber() {
        return wayBilNumber;
    }

    public void setWayBilNumber(String wayBilNumber) {
        this.wayBilNumber = wayBilNumber;
    }


    public String getOrderstatus() {
        return Orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        Orderstatus = orderstatus;
    }


    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }


    public String getStatusLocation() {
        return StatusLocation;
    }

    public void setStatusLocation(String statusLocation) {
        StatusLocation = statusLocation;
    }


    public String getStatusRemark() {
        return StatusRemark;
    }

    public void setStatusRemark(String statusRemark) {
        StatusRemark = statusRemark;
    }

}
