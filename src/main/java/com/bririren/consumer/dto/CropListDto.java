/*
 * Holds one crop's id, English and Hindi names and image URL as strings with plain accessors and
 * no checks, so CropID compares by equals and needs parsing for numeric use.
 */
package com.bririren.consumer.dto;

public class CropListDto {
    String CropID;

    String CropName;

    String CropNameHindi;

    String ImageUrl;


    public String getCropID() {
        return CropID;
    }

    public void setCropID(String cropID) {
        CropID = cropID;
    }


    public String getCropName() {
        return CropName;
    }

    public void setCropName(String cropName) {
        CropName = cropName;
    }


    public String getCropNameHindi() {
        return CropNameHindi;
    }

    public void setCropNameHindi(String cropNameHindi) {
        CropNameHindi = cropNameHindi;
    }


    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }


}
