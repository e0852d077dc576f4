package com.bririren.consumer.dto.profile;

import java.util.List;

/**
 * Wraps a list of ActualReasons; the field has package visibility, so code in this package can
 * reach it without the accessors.
 */
public class Reasons {
    List<ActualReasons> ProductCancelStatus;

    public List<ActualReasons> getProductCancelStatus() {
        return ProductCancelStatus;
    }

    public void setProductCancelStatus(List<ActualReasons> productCancelStatus) {
        ProductCancelStatus = productCancelStatus;
    }
}
