package com.bririren.consumer.dto.profile;

/**
 * Holds a single int return status, which reads as 0 until a value is set.
 */
public class ReturnStatus {

    public int getReturnStatus() {
        return ReturnStatus;
    }

    public void setReturnStatus(int returnStatus) {
        ReturnStatus = returnStatus;
    }

    private int ReturnStatus;
}
