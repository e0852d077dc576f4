/*
 * Describes one home screen section: its name, sequence number, title, the API and banner URLs it
 * loads from, a banner type, a service id, a category and a color code. Every field is a String
 * with a matching getter and setter and no checks. Each value is returned exactly as stored and is
 * null until set.
 */
package com.bririren.consumer.dto.home_screen;

public class HomeScreenElements {

    private String SectionName;
    /**
     * SeqNo is text, so ordering sections by it without parsing compares characters: "10" sorts
     * before "9".
     */
    private String SeqNo;
    private String ApiUrl;
    private String Title;
    private String BannerImages;
    private String BannerLoadDataUrl;
    /**
     * The field and its accessors share the spelling BannerlType, so any lookup by name must use
     * it as written.
     */
    private String BannerlType;
    private String ServiceID;
    private String CategoryId;
    private String CategoryName;
    private String ColorCode;


    public String getColorCode() {
        return ColorCode;
    }

    public void setColorCode(String colorCode) {
        ColorCode = colorCode;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getCategoryId() {
        return CategoryId;
    }

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }



    public String getBannerLoadDataUrl() {
        return BannerLoadDataUrl;
    }

    public void setBannerLoadDataUrl(String bannerLoadDataUrl) {
        BannerLoadDataUrl = bannerLoadDataUrl;
    }

    public String getBannerlType() {
        return BannerlType;
    }

    public void setBannerlType(String bannerlType) {
        BannerlType = bannerlType;
    }



    public String getServiceID() {
        return ServiceID;
    }

    public void setServiceID(String serviceID) {
        ServiceID = serviceID;
    }




    public String getSectionName() {
        return SectionName;
    }

    public void setSectionName(String sectionName) {
        SectionName = sectionName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getSeqNo() {
        return SeqNo;
    }

    public void setSeqNo(String seqNo) {
        SeqNo = seqNo;
    }

    public String getApiUrl() {
        return ApiUrl;
    }

    public void setApiUrl(String apiUrl) {
        ApiUrl = apiUrl;
    }

    public String getBannerImages() {
        return BannerImages;
    }

    public void setBannerImages(String bannerImages) {
        BannerImages = bannerImages;
    }


}
