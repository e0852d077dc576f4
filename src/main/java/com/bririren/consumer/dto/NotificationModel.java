/*
 * Carries one dealer-related record: product name, unit and image, dealer name and number, seller
 * id, created and updated dates, and three prices, with the dealer price as an int and the
 * buyer-requested and seller-final amounts as strings. It implements Serializable, so Java
 * serialization can write a whole instance as a byte stream.
 */
package com.bririren.consumer.dto;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's shape; adding or removing
 * a field changes it, and copies serialized earlier then fail to read back with
 * InvalidClassException.
 */
public class NotificationModel implements Serializable {

    private String SellerFinalAmount;
    private String UpdatedDate;
    private String CreatedDate;
    private String DealerName;
    private String DealerNumber;
    private String UnitName;
    private String ImagePath;
    private String ProductName;
    private String BuyerRequestedAmount;


    /**
     * DealerPrice and SellerId are ints, so they read 0 when never set, while the string amounts
     * read null.
     */
    private int DealerPrice;
    private int SellerId;


    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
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

    public int getDealerPrice() {
        return DealerPrice;
    }



    public void setDealerPrice(int dealerPrice) {
        DealerPrice = dealerPrice;
    }

    public String getBuyerRequestedAmount() {
        return BuyerRequestedAmount;
    }

    public void setBuyerRequestedAmount(String buyerRequestedAmount) {
        BuyerRequestedAmount = buyerRequestedAmount;
    }

    public String getSellerFinalAmount() {
        return SellerFinalAmount;
    }

    public void setSellerFinalAmount(String sellerFinalAmount) {
        SellerFinalAmount = sellerFinalAmount;
    }

    public String getUpdatedDate() {
        return UpdatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        UpdatedDate = updatedDate;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getDealerName() {
        return DealerName;
    }

    public void setDealerName(String dealerName) {
        DealerName = dealerName;
    }

    public String getDealerNumber() {
        return DealerNumber;
    }

    public void setDealerNumber(String dealerNumber) {
        DealerNumber = dealerNumber;
    }

    public int getSellerId() {
        return SellerId;
    }

    public void setSellerId(int sellerId) {
        SellerId = sellerId;
    }

}
