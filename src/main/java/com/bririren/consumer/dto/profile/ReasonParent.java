/*
 * Data holder pairing a Boolean status flag with a Reasons object, which in turn wraps a list
 * under the same ProductCancelStatus name.
 */
package com.bririren.consumer.dto.profile;

public class ReasonParent {


    private Boolean Status;

    private Reasons ProductCancelStatus;

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        Status = status;
    }

    public Reasons getProductCancelStatus() {
        return ProductCancelStatus;
    }

    public void setProductCancelStatus(Reasons productCancelStatus) {
        ProductCancelStatus = productCancelStatus;
    }
}
