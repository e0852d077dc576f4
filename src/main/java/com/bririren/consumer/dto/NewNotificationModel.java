package com.bririren.consumer.dto;

/**
 * One entry of the "notifications" array. createdOn is a time in milliseconds.
 */
public class NewNotificationModel {

    private String title;

    private String body;

    private long createdOn;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }
}
