/*
 * Holds one product with its ids, names, prices, delivery and COD values, plus a quantity that
 * starts at 1 and a selected flag. Gson reads ProductID into BzProductId and PackageID into
 * packageId through @SerializedName. Most prices are kept as strings: getOfferDiscount, getCOD and
 * getOnlinePrice turn a null or empty value into "0", and getAdvanceCOD parses its string into a
 * float. It is Serializable, so a product can be carried through Java serialization.
 */
package com.bririren.consumer.dto.lifecycle;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductDto implements Serializable {
    private int RecordID;
    /**
     * Maps the ProductID key onto BzProductId; the Java field name does not need to match the key.
     */
    @SerializedName("ProductID")
    private int BzProductId;
    @SerializedName("PackageID")
    private int packageId;


    private int CategoryID;
    private int DeliveryCharges;
    /**
     * An int, and its getter isKGP() returns that int rather than a boolean, so callers compare
     * its value.
     */
    private int isKGP;

    public int getDeliveryCharges() {
        return DeliveryCharges;
    }

    public void setDeliveryCharges(int deliveryCharges) {
        DeliveryCharges = deliveryCharges;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    private String BrandName;

    public int isKGP() {
        return isKGP;
    }

    public void setKGP(int KGP) {
        isKGP = KGP;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    private String CreatedDate;

    public String getDisplayProdName() {
        return displayProdName;
    }

    public void setDisplayProdName(String displayProdName) {
        this.displayProdName = displayProdName;
    }

    private String ProductHindiName;
    private String ProductName;
    private String UnitName;
    private String displayProdName;
    private String ImagePath;
    private String COD;
    private String OnlinePrice;
    private String OurPrice;
    private String OfferDiscount;
    private String offerprice;
    /**
     * MRP is a primitive float while the other prices are strings, so it reads 0 when never set
     * and needs no parsing.
     */
    private float MRP;
    /**
     * Starts at 1, so a product that never has setQuantity called counts as one unit.
     */
    private int quantity = 1;

    private boolean selected;


    public int getRecordID() {
        return RecordID;
    }

    public void setRecordID(int recordID) {
        RecordID = recordID;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
    }


    public String getProductHindiName() {
        return ProductHindiName;
    }

    public void setProductHindiName(String productHindiName) {
        ProductHindiName = productHindiName;
    }

    public float getMRP() {
        return MRP;
    }

    public void setMRP(float MRP) {
        this.MRP = MRP;
    }

    /**
     * Returns "0" for a null or empty value so callers can parse it without a null check; any
     * other text, even blank spaces, is returned unchanged.
     */
    public String getOfferDiscount() {
        if (OfferDiscount == null || OfferDiscount.isEmpty()) {
            return "0";
        }
        return OfferDiscount;
    }

    public void setOfferDiscount(String offerDiscount) {
        OfferDiscount = offerDiscount;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getCOD() {
        if (COD == null || COD.isEmpty()) {
            return "0";
        }
        return COD;
    }

    public void setCOD(String COD) {
        this.COD = COD;
    }

    public String getOnlinePrice() {
        if (OnlinePrice == null || OnlinePrice.isEmpty()) {
            return "0";
        }
        return OnlinePrice;
    }

    public void setOnlinePrice(String onlinePrice) {
        OnlinePrice = onlinePrice;
    }

    /**
     * Unlike getOnlinePrice, returns the stored value as is, which may be null.
     */
    public String getOurPrice() {
        return OurPrice;
    }

    public void setOurPrice(String ourPrice) {
        OurPrice = ourPrice;
    }

    public String getOfferprice() {
        return offerprice;
    }

    public void setOfferprice(String offerprice) {
        this.offerprice = offerprice;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getPackageId() {
        return packageId;
    }

    public void setPackageId(int packageId) {
        this.packageId = packageId;
    }

    public int getBzProductId() {
        return BzProductId;
    }

    public void setBzProductId(int bzProductId) {
        BzProductId = bzProductId;
    }



    private String advanceCOD;
    public float getAdvanceCOD() {
        // Null, empty and exactly "0" return 0 without parsing; anything else goes to
        // Float.parseFloat, so "150.5" gives 150.5 and non-numeric text such as "abc" throws
        // NumberFormatException.
        if (advanceCOD == null || advanceCOD.isEmpty() || advanceCOD.equals("0")) {
            return 0;
        }
        return Float.parseFloat(advanceCOD);
    }

    public void setAdvanceCOD(String advanceCOD) {
        this.advanceCOD = advanceCOD;
    }
}
