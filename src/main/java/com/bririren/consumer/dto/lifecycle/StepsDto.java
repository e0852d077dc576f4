/*
 * Holds one step with five text fields, a show flag and its own list of ProductDto, each with a
 * plain getter and setter.
 */
package com.bririren.consumer.dto.lifecycle;

import java.util.ArrayList;

public class StepsDto {

    String ID, ImageUrl, Name, Description, VideoUrl;
    /**
     * Declared as ArrayList, so setProducts accepts only that type; getProducts returns the stored
     * list itself, or null if none was set.
     */
    ArrayList<ProductDto> Products;
    /**
     * Read and written through isShow and setShow, and false until set.
     */
    boolean IsShow;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public boolean isShow() {
        return IsShow;
    }

    public void setShow(boolean show) {
        IsShow = show;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public ArrayList<ProductDto> getProducts() {
        return Products;
    }

    public void setProducts(ArrayList<ProductDto> products) {
        Products = products;
    }
}
