package com.bririren.consumer.activity.filter;

import java.util.ArrayList;

/**
 * A main filter category or one of its sub-categories. It is a key of FilterActivity's maps, and
 * the screen looks entries up with copies whose selected and focused flags differ, so equality
 * and hash code follow the id only.
 */
public class CategoryModel implements Cloneable {

    private int id;
    private String name;
    private String hindiName;
    private String imageUrl;
    private ArrayList<CategoryModel> subCategories;
    private boolean multipleSelect;
    private boolean selected;
    private boolean focused;

    public CategoryModel(int id, String name, String hindiName, ArrayList<CategoryModel> subCategories,
                         boolean multipleSelect, boolean selected) {
        this.id = id;
        this.name = name;
        this.hindiName = hindiName;
        this.subCategories = subCategories;
        this.multipleSelect = multipleSelect;
        this.selected = selected;
    }

    public CategoryModel(int id, String name, String hindiName, boolean multipleSelect,
                         boolean selected, boolean focused) {
        this.id = id;
        this.name = name;
        this.hindiName = hindiName;
        this.multipleSelect = multipleSelect;
        this.selected = selected;
        this.focused = focused;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHindiName() {
        return hindiName;
    }

    /**
     * No constructor sets it, so it is null and the sub filter rows show no image.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<CategoryModel> getSubCategories() {
        return subCategories;
    }

    public boolean isMultipleSelect() {
        return multipleSelect;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override
    public CategoryModel clone() throws CloneNotSupportedException {
        return (CategoryModel) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CategoryModel && ((CategoryModel) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
