/*
 * Holds one product review: farmer name, review text, rating, product name and image, and up to
 * four review image paths. Only getReview changes what it returns, giving "0" in place of a
 * missing or empty review; every other accessor returns its field unchanged.
 */
package com.bririren.consumer.dto;

public class ReviewsDto {

    /**
     * These fields are package-private, and some are declared after the methods; declaration order
     * has no effect on behavior.
     */
    String FarmerName;
    String Review;
    /**
     * Rating gets no default and stays null when unset.
     */
    String Rating;
    String ProductName;
    String ProductImagePath;


    public String getFarmerName() {
        return FarmerName;
    }

    public void setFarmerName(String farmerName) {
        FarmerName = farmerName;
    }

    String ReviewImagePath1;

    public String getReview() {
        // Null or "" becomes "0", so "Great" comes back as is while an unset review reads "0"; a
        // caller cannot tell that case apart from a review whose text really is "0".
        return (Review==null) || Review.equals("") ? "0" : Review;
    }

    public void setReview(String review) {
        Review = review;
    }

    public String getRating() {
        return Rating;
    }

    public void setRating(String rating) {
        Rating = rating;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductImagePath() {
        return ProductImagePath;
    }

    public void setProductImagePath(String productImagePath) {
        ProductImagePath = productImagePath;
    }

    public String getReviewImagePath1() {
        return ReviewImagePath1;
    }

    public void setReviewImagePath1(String reviewImagePath1) {
        ReviewImagePath1 = reviewImagePath1;
    }

    public String getReviewImagePath2() {
        return ReviewImagePath2;
    }

    public void setReviewImagePath2(String reviewImagePath2) {
        ReviewImagePath2 = reviewImagePath2;
    }

    public String getReviewImagePath3() {
        return ReviewImagePath3;
    }

    public void setReviewImagePath3(String reviewImagePath3) {
        ReviewImagePath3 = reviewImagePath3;
    }

    public String getReviewImagePath4() {
        return ReviewImagePath4;
    }

    public void setReviewImagePath4(String reviewImagePath4) {
        ReviewImagePath4 = reviewImagePath4;
    }

    String ReviewImagePath2;
    String ReviewImagePath3;
    String ReviewImagePath4;


}
