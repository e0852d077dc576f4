/*
 * Describes one dealer offer for a product package: identity and contact details, position,
 * distance from the buyer, stock quantity and two prices. Numeric values are held as float or int,
 * so unset ones read 0, while Quantity stays a String.
 */
package com.bririren.consumer.dto;

import com.google.gson.annotations.SerializedName;

public class DelearModel {

    private float DistanceFromBuyer;

    /**
     * An int flag rather than a boolean; an unset value reads 0.
     */
    private int IsDeliveryAvailable;

    private int dealerId;

    private int PackageId;

    private String dealerName;

    private String address;

    private String MobileNo;

    private float lat;

    /**
     * The input key is "long", a Java keyword that cannot be a field name, so this annotation lets
     * Gson map it to lng.
     */
    @SerializedName("long")
    private float lng;

    private String Quantity;

    /**
     * Both prices are float, which keeps about seven significant digits, so a value like 12345.67
     * may not be stored exactly; round or format before display or comparison.
     */
    private float DealerPrice;

    private float OnlinePrice;

    public float getDistanceFromBuyer() {
        return DistanceFromBuyer;
    }

    public void setDistanceFromBuyer(float value) {
        this.DistanceFromBuyer = value;
    }

    public int getIsDeliveryAvailable() {
        return IsDeliveryAvailable;
    }

    public void setIsDeliveryAvailable(int value) {
        this.IsDeliveryAvailable = value;
    }



    public int getDealerId() {
        return dealerId;
    }

    public void setDealerId(int dealerId) {
        this.dealerId = dealerId;
    }


    public int getPackageId() {
        return PackageId;
    }

    public void setPackageId(int value) {
        this.PackageId = value;
    }



    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }


    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }


    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }


    public float getLng() {
        return lng;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }


    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }


    public float getDealerPrice() {
        return DealerPrice;
    }

    public void setDealerPrice(float dealerPrice) {
        DealerPrice = dealerPrice;
    }


    public float getOnlinePrice() {
        return OnlinePrice;
    }

    public void setOnlinePrice(float onlinePrice) {
        OnlinePrice = onlinePrice;
    }

}
