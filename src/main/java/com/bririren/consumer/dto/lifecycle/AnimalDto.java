/*
 * Holds one livestock entry as five strings (BreedId, ImageUrl, LiveStockId, LiveStockName and
 * LiveStockNameHindi) with plain getters and setters; BZLiveStock keeps a list of these as
 * GetBZLiveStock.
 */
package com.bririren.consumer.dto.lifecycle;

public class AnimalDto {

    /**
     * The fields are package-private, so classes in this package can read them without the
     * accessors; each is null until set.
     */
    String BreedId, ImageUrl, LiveStockId, LiveStockName, LiveStockNameHindi;

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getLiveStockId() {
        return LiveStockId;
    }

    public void setLiveStockId(String liveStockId) {
        LiveStockId = liveStockId;
    }

    public String getLiveStockName() {
        return LiveStockName;
    }

    public void setLiveStockName(String liveStockName) {
        LiveStockName = liveStockName;
    }

    public String getLiveStockNameHindi() {
        return LiveStockNameHindi;
    }

    public void setLiveStockNameHindi(String liveStockNameHindi) {
        LiveStockNameHindi = liveStockNameHindi;
    }

    public String getBreedId() {
        return BreedId;
    }

    public void setBreedId(String breedId) {
        BreedId = breedId;
    }
}
