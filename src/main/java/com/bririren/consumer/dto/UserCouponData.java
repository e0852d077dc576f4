/*
 * Carries one coupon's details as fields with getters and setters and no logic of its own. The
 * coupon code and the coupon id each have two accessor pairs that differ only in letter case, and
 * both pairs read and write the same field. Amounts are boxed Float values that stay null until
 * set, while MinTransQty is a primitive int that starts at 0.
 */
package com.bririren.consumer.dto;

public class UserCouponData {
    private String couponcode;
    private String couponid;
    private String CouponDesciption;
    private Float MaxDiscAmount;
    private int MinTransQty;

    /**
     * Backed by the same field as getCouponId/setCouponId, so a value set through either pair is
     * seen by both.
     */
    public String getCouponid() {
        return couponid;
    }

    public void setCouponid(String couponid) {
        this.couponid = couponid;
    }

    /**
     * Shares couponcode with getCouponCode/setCouponCode.
     */
    public String getCouponcode() {
        return couponcode;
    }

    public void setCouponcode(String couponcode) {
        this.couponcode = couponcode;
    }

    /**
     * MinDiscAmount is declared further down the class body, which Java allows for fields used
     * inside methods.
     */
    public Float getMinDiscAmount() {
        return MinDiscAmount;
    }

    public void setMinDiscAmount(Float minDiscAmount) {
        MinDiscAmount = minDiscAmount;
    }

    private Float MinDiscAmount;


    private String ImagePath;
    private String DistrictID;
    /**
     * MinTranValue is text, unlike the numeric MinTransQty and the Float amounts, so comparing it
     * with a number needs parsing by the caller.
     */
    private String MinTranValue;

    public String getRecordId() {
        return RecordId;
    }

    public void setRecordId(String recordId) {
        RecordId = recordId;
    }

    private String RecordId;


    public String getPackageId() {
        return PackageId;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    private String PackageId;

    public String getPhindName() {
        return PhindName;
    }

    public void setPhindName(String phindName) {
        PhindName = phindName;
    }

    private String PhindName;

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }



    public String getDistrictID() {
        return DistrictID;
    }

    public void setDistrictID(String districtID) {
        DistrictID = districtID;
    }

    public String getMinTranValue() {
        return MinTranValue;
    }

    public void setMinTranValue(String minTranValue) {
        MinTranValue = minTranValue;
    }






    public String getCouponDesciption() {
        return CouponDesciption;
    }

    public void setCouponDesciption(String couponDesciption) {
        CouponDesciption = couponDesciption;
    }

    public String getCouponCode() {
        return couponcode;
    }

    public void setCouponCode(String couponCode) {
        this.couponcode = couponCode;
    }

    /**
     * Returns a boxed Float that is null when never set; unboxing it into a float then throws
     * NullPointerException.
     */
    public Float getMaxDiscAmount() {
        return MaxDiscAmount;
    }

    public void setMaxDiscAmount(Float maxDiscAmount) {
        MaxDiscAmount = maxDiscAmount;
    }

    public int getMinTransQty() {
        return MinTransQty;
    }

    public void setMinTransQty(int minTransQty) {
        MinTransQty = minTransQty;
    }

    public String getCouponId() {
        return couponid;
    }

    public void setCouponId(String couponId) {
        this.couponid = couponId;
    }

}
