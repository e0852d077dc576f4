/*
 * Holds one brand's ids, English and Hindi names and image URL, all as package-private strings
 * with no checks.
 */
package com.bririren.consumer.dto;

public class BrandDto {
    String BrandNameHindi;

    /**
     * BrandID and CompanyID are strings, so compare them with equals rather than == and parse them
     * before numeric use.
     */
    String BrandID;

    String CompanyID;

    String BrandName;

    String ImageUrl;


    public String getBrandNameHindi() {
        return BrandNameHindi;
    }

    public void setBrandNameHindi(String brandNameHindi) {
        BrandNameHindi = brandNameHindi;
    }


    public String getBrandID() {
        return BrandID;
    }

    public void setBrandID(String brandID) {
        BrandID = brandID;
    }


    public String getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(String companyID) {
        CompanyID = companyID;
    }


    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }


    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }


}
