/*
 * Holds one menu entry: an int MenuId, two name strings, three URL strings and an int
 * isKGCategory, each with a plain getter and setter.
 */
package com.bririren.consumer.dto.home_screen;

public class MenuListItem {

    /**
     * MenuId is a primitive int, so an entry never given an id reports 0 rather than null.
     */
    private int MenuId;
    private String MenuName;
    private String MenuHindiName;
    private String ImageUrl;
    private String MenuUrl;
    private String tractorURL;
    /**
     * An int rather than a boolean, starting at 0; getIsKGCategory returns the raw number, so
     * callers compare it to a value instead of testing it as a flag.
     */
    private int isKGCategory = 0;

    public int getIsKGCategory() {
        return isKGCategory;
    }

    public void setIsKGCategory(int isKGCategory) {
        this.isKGCategory = isKGCategory;
    }

    public String getTractorURL() {
        return tractorURL;
    }

    public void setTractorURL(String tractorURL) {
        this.tractorURL = tractorURL;
    }

    public int getMenuId() {
        return MenuId;
    }

    public void setMenuId(int menuId) {
        MenuId = menuId;
    }

    public String getMenuName() {
        return MenuName;
    }

    public void setMenuName(String menuName) {
        MenuName = menuName;
    }

    public String getMenuHindiName() {
        return MenuHindiName;
    }

    public void setMenuHindiName(String menuHindiName) {
        MenuHindiName = menuHindiName;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getMenuUrl() {
        return MenuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        MenuUrl = menuUrl;
    }
}
