/*
 * Holds a subcategory together with its parent category: ids, English and Hindi names for both,
 * and an image URL. Every field is a package-private String with a plain getter and setter, so ids
 * compare by equals and need parsing for numeric use.
 */
package com.bririren.consumer.dto;

public class CategoryDto {
    String SubCategoryNameHindi;

    String SubCategoryID;

    String SubCategoryName;

    /**
     * A String here, while CategoryData keeps CategoryId as an int, so matching the two needs a
     * conversion such as Integer.parseInt or String.valueOf.
     */
    String CategoryID;

    String CategoryName;

    String CategoryHindi;

    String ImageUrl;


    public String getSubCategoryNameHindi() {
        return SubCategoryNameHindi;
    }

    public void setSubCategoryNameHindi(String subCategoryNameHindi) {
        SubCategoryNameHindi = subCategoryNameHindi;
    }


    public String getSubCategoryID() {
        return SubCategoryID;
    }

    public void setSubCategoryID(String subCategoryID) {
        SubCategoryID = subCategoryID;
    }


    public String getSubCategoryName() {
        return SubCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        SubCategoryName = subCategoryName;
    }


    public String getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(String categoryID) {
        CategoryID = categoryID;
    }


    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }


    public String getCategoryHindi() {
        return CategoryHindi;
    }

    public void setCategoryHindi(String categoryHindi) {
        CategoryHindi = categoryHindi;
    }


    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }


}
