package com.bririren.consumer.dto.home_screen;

/**
 * One tile of the home screen's category and brand sections. Name is the shown (Hindi) name,
 * EngName the English one; IsKGCategory is 0 for a normal category and anything else for kitchen
 * garden.
 */
public class CategoryItem {

    private int Id;

    private String Name;

    private String EngName;

    private String ImgUrl;

    private int IsKGCategory;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEngName() {
        return EngName;
    }

    public void setEngName(String engName) {
        EngName = engName;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int isKGCategory() {
        return IsKGCategory;
    }

    public void setKGCategory(int isKGCategory) {
        IsKGCategory = isKGCategory;
    }
}
