/*
 * Holds one category's int id, English and Hindi names, a flag and an image path, and is
 * Serializable so it can travel in a Bundle.
 */
package com.bririren.consumer.dto;

import java.io.Serializable;

public class CategoryData implements Serializable {

    private int CategoryId;
    private String Categoryname;
    private String CategoryHindi;
    /**
     * An int rather than a boolean, so callers test its value directly; it reads 0 when never set.
     */
    private int isKGP_Category;
    private String App_Image;

    public int getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(int categoryId) {
        CategoryId = categoryId;
    }


    public String getCategoryname() {
        return Categoryname;
    }

    public void setCategoryname(String categoryname) {
        Categoryname = categoryname;
    }


    public String getCategoryHindi() {
        return CategoryHindi;
    }

    public void setCategoryHindi(String categoryHindi) {
        CategoryHindi = categoryHindi;
    }

    public int getIsKGP_Category() {
        return isKGP_Category;
    }

    public void setIsKGP_Category(int isKGP_Category) {
        this.isKGP_Category = isKGP_Category;
    }

    public String getApp_Image() {
        return App_Image;
    }

    public void setApp_Image(String app_Image) {
        App_Image = app_Image;
    }

}
