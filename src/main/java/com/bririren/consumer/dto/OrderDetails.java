/*
 * Groups three lists about an order, namely cancel reasons typed as ActualOrderDetails, return
 * statuses and DelhiveryStatus entries, each null until set.
 */
package com.bririren.consumer.dto;

import com.bririren.consumer.dto.profile.ReturnStatus;

import java.util.List;

public class OrderDetails{

    private List<ActualOrderDetails> CancelReason;

    /**
     * Inside this class the simple name ReturnStatus, used in an expression, means this field
     * rather than the type, so static members of the type need its qualified name here; the same
     * holds for DelhiveryStatus.
     */
    private List<ReturnStatus> ReturnStatus;

    private List<DelhiveryStatus> DelhiveryStatus;


    public List<ActualOrderDetails> getCancelReason() {
        return CancelReason;
    }

    public void setCancelReason(List<ActualOrderDetails> cancelReason) {
        CancelReason = cancelReason;
    }

    public List<ReturnStatus> getReturnStatus() {
        return ReturnStatus;
    }

    public void setReturnStatus(List<ReturnStatus> returnStatus) {
        ReturnStatus = returnStatus;
    }

    public List<DelhiveryStatus> getDelhiveryStatus() {
        return DelhiveryStatus;
    }

    public void setDelhiveryStatus(List<DelhiveryStatus> delhiveryStatus) {
        DelhiveryStatus = delhiveryStatus;
    }
}
