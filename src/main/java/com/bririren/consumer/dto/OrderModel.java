/*
 * Describes one order: its id, date and status, delivery charge, discount and total sale value as
 * strings, and the list of OrderProductModel items it contains.
 */
package com.bririren.consumer.dto;

import java.util.List;

public class OrderModel {

    /**
     * This list's accessors are named getOrderProductModelList and setOrderProductModelList, so
     * code that maps by field sees OrderItems while code that maps by getter sees
     * orderProductModelList.
     */
    private List<OrderProductModel> OrderItems;
    /**
     * Amounts are strings, so totals must be parsed before adding; joining "10" and "5" as strings
     * gives "105", not 15.
     */
    private String DeliveryCharge;
    private String Discount;
    private String OrderStatus;
    private String OrderDate;
    private String OrderId;
    private String TotalSaleValue;


    public String getDeliveryCharge() {
        return DeliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        DeliveryCharge = deliveryCharge;
    }

    public String getDiscount() {
        return Discount;
    }

    public void setDiscount(String discount) {
        Discount = discount;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getTotalSaleValue() {
        return TotalSaleValue;
    }

    public void setTotalSaleValue(String totalSaleValue) {
        TotalSaleValue = totalSaleValue;
    }

    public List<OrderProductModel> getOrderProductModelList() {
        return OrderItems;
    }

    public void setOrderProductModelList(List<OrderProductModel> orderProductModelList) {
        this.OrderItems = orderProductModelList;
    }
}
