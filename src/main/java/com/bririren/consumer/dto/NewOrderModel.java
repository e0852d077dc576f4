/*
 * Describes one order line: package and product ids, product name, quantity and unit, seller,
 * price, a payment split into advance, remaining and cash-on-delivery amounts, and order and
 * delivery dates. Gson's SerializedName annotation binds the handling-charge field to the key
 * Handlecharge, and that field's getter substitutes "0" when the value is missing or empty.
 */
package com.bririren.consumer.dto;

import com.google.gson.annotations.SerializedName;

public class NewOrderModel {

    /**
     * Gson writes this field under Handlecharge and, when reading, accepts either Handlecharge or
     * HandleChages; if both keys appear, the one read last wins.
     */
    @SerializedName(alternate = "HandleChages", value = "Handlecharge")
    private String HandleChages;
    private String AdvancePayment;
    private String RemainingPayment;
    /**
     * PackageId and BzProductId are primitives, so a missing value reads as 0 rather than null.
     */
    private int PackageId;
    private String CodCharge;
    private String ImagePath;

    /**
     * orderid shares its name with the setter parameter, so setOrderid needs this to reach the
     * field.
     */
    private String orderid;
    private String UnitName;
    private String ProductName;
    private String Quantity;
    private String Sellerid;
    /**
     * Price and the payment amounts stay strings as received, so any arithmetic on them needs
     * parsing first.
     */
    private String Price;
    private String OrderDate;
    private String DeliveredDate;
    private long BzProductId;

    public String getHandleChages() {
        // Null or "" becomes "0", so callers can parse the result as a number; an absent key gives
        // null and reads back as "0", while " " is not empty and is returned unchanged.
        return (HandleChages==null) || HandleChages.equals("") ? "0" : HandleChages;
    }

    public void setHandleChages(String handleChages) {
        HandleChages = handleChages;
    }

    public String getAdvancePayment() {
        return AdvancePayment;
    }

    public void setAdvancePayment(String advancePayment) {
        AdvancePayment = advancePayment;
    }

    public String getRemainingPayment() {
        return RemainingPayment;
    }

    public void setRemainingPayment(String remainingPayment) {
        RemainingPayment = remainingPayment;
    }

    public int getPackageId() {
        return PackageId;
    }

    public void setPackageId(int packageId) {
        PackageId = packageId;
    }

    public String getCodCharge() {
        return CodCharge;
    }

    public void setCodCharge(String codCharge) {
        CodCharge = codCharge;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getSellerid() {
        return Sellerid;
    }

    public void setSellerid(String sellerid) {
        Sellerid = sellerid;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getDeliveredDate() {
        return DeliveredDate;
    }

    public void setDeliveredDate(String deliveredDate) {
        DeliveredDate = deliveredDate;
    }

    public long getBzProductId() {
        return BzProductId;
    }

    public void setBzProductId(long bzProductId) {
        this.BzProductId = bzProductId;
    }
}
