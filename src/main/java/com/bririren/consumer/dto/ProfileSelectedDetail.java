package com.bririren.consumer.dto;

/**
 * The choice made in the address selection popup: the picked name, its id and the level tag
 * (viewType) the popup was opened with.
 */
public class ProfileSelectedDetail {

    private String value;

    private int id;

    private int viewType;

    public ProfileSelectedDetail(String value, int id, int viewType) {
        this.value = value;
        this.id = id;
        this.viewType = viewType;
    }

    public String getValue() {
        return value;
    }

    public int getId() {
        return id;
    }

    public int getViewType() {
        return viewType;
    }
}
