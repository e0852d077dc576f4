package com.bririren.consumer.dto.profile;

/**
 * One cancel or return reason. The id is a String holding a number; it is parsed back to an int
 * when the cancel request is sent.
 */
public class ActualReasons {

    private String Id;

    private String CancelReason;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCancelReason() {
        return CancelReason;
    }

    public void setCancelReason(String cancelReason) {
        CancelReason = cancelReason;
    }
}
