/*
 * Describes one carousel banner as Gson reads it: id comes from the BannerId key via
 * @SerializedName, and by default Gson matches the other fields by their own names. Besides image
 * and optional video data, it carries product and category links and a clickable flag. hasVideo
 * starts false and changes only through setHasVideo or the input.
 */
package com.bririren.consumer.dto.home_screen;

import com.google.gson.annotations.SerializedName;

public class CarouselBannerModel {
    /**
     * Maps the BannerId key to id, so the Java field can be renamed freely, but changing the
     * annotation string changes which key is read.
     */
    @SerializedName("BannerId")
    private int id;
    private String BannerName;
    private String ImagePath;

    public boolean isHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    /**
     * Package-private with an initializer, so a new instance reports no video until told
     * otherwise.
     */
    boolean hasVideo = false;
    private String VideoUrl;
    /**
     * Read and written through isClickable and setClickable rather than through accessors named
     * after the field.
     */
    private boolean IsClickable;
    private String ProductId;
    private String bannerCategory;

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }

    public String getBannerName() {
        return BannerName;
    }

    public void setBannerName(String bannerName) {
        BannerName = bannerName;
    }

    public String getBannerCategory() {
        return bannerCategory;
    }

    public void setBannerCategory(String bannerCategory) {
        this.bannerCategory = bannerCategory;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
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

    private String CategoryId;
    private String CategoryName;
    private String CategoryHindi;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public boolean isClickable() {
        return IsClickable;
    }

    public void setClickable(boolean clickable) {
        IsClickable = clickable;
    }
}
