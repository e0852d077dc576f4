/*
 * Collects what a submitted review carries: seller, package, buyer and order ids, the review text
 * and rating as strings, and four Base64Model image slots for the left, right, front and back
 * sides. Each accessor stores or returns its value unchanged, so any slot that is never set stays
 * null.
 */
package com.bririren.consumer.dto;

public class SubmitReviewModel {

    /**
     * These names are lower-case, unlike the capitalised image fields below, so anything that maps
     * by field name sees keys that differ in case, such as sellerid next to
     * LeftSideImageFileSource.
     */
    private String sellerid;
    private String packageid;
    private Base64Model LeftSideImageFileSource;
    private Base64Model RightSideImageFileSource;
    private Base64Model FrontSideImageFileSource;
    private Base64Model BackSideImageFileSource;
    private String review;
    private String rating;
    private String buyerid;
    private String orderid;

    public String getSellerid() {
        return sellerid;
    }

    public void setSellerid(String sellerid) {
        // Field and parameter share a name here, so this is required; without it the parameter
        // would be assigned to itself.
        this.sellerid = sellerid;
    }

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getBuyerid() {
        return buyerid;
    }

    public void setBuyerid(String buyerid) {
        this.buyerid = buyerid;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public Base64Model getLeftSideImageFileSource() {
        return LeftSideImageFileSource;
    }

    public void setLeftSideImageFileSource(Base64Model leftSideImageFileSource) {
        // The capitalised field names let these image setters assign without this.
        LeftSideImageFileSource = leftSideImageFileSource;
    }

    public Base64Model getRightSideImageFileSource() {
        return RightSideImageFileSource;
    }

    public void setRightSideImageFileSource(Base64Model rightSideImageFileSource) {
        RightSideImageFileSource = rightSideImageFileSource;
    }

    public Base64Model getFrontSideImageFileSource() {
        return FrontSideImageFileSource;
    }

    public void setFrontSideImageFileSource(Base64Model frontSideImageFileSource) {
        FrontSideImageFileSource = frontSideImageFileSource;
    }

    public Base64Model getBackSideImageFileSource() {
        return BackSideImageFileSource;
    }

    public void setBackSideImageFileSource(Base64Model backSideImageFileSource) {
        BackSideImageFileSource = backSideImageFileSource;
    }

}
