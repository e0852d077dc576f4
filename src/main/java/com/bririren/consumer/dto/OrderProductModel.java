/*
 * Describes one product line inside an order: package id, product and technical names, pack size,
 * quantity, unit price and sale value, status, image path, and order and delivery dates. Every
 * value is a string, and every accessor stores or returns it unchanged, so null means the value
 * was never set.
 */
package com.bririren.consumer.dto;

public class OrderProductModel {

    /**
     * PackageId is a String here while NewOrderModel keeps it as an int, so matching the two needs
     * a conversion; Integer.parseInt throws NumberFormatException on a null or non-numeric value.
     */
    private String PackageId;
    private String ProductName;
    private String TechnicalName;
    /**
     * Each item carries its own OrderStatus, separate from the one on OrderModel, and nothing here
     * keeps the two in step.
     */
    private String OrderStatus;
    private String ImagePath;
    private String OrderDate;
    private String DeliveryDate;
    private String Quantity;
    private String PackSize;
    private String SaleValue;
    private String UnitPrice;


    public String getUnitPrice() {
        return UnitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        UnitPrice = unitPrice;
    }

    public String getPackageId() {
        return PackageId;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getTechnicalName() {
        return TechnicalName;
    }

    public void setTechnicalName(String technicalName) {
        TechnicalName = technicalName;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getDeliveryDate() {
        return DeliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getPackSize() {
        return PackSize;
    }

    public void setPackSize(String packSize) {
        PackSize = packSize;
    }

    public String getSaleValue() {
        return SaleValue;
    }

    public void setSaleValue(String saleValue) {
        SaleValue = saleValue;
    }

    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }
}
