/* Stand-in for Google Analytics' ecommerce ProductAction (not served here; an ad/analytics service that
 * is not rebuilt): the action and transaction fields a hit carries. */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
    public static final String ACTION_PURCHASE = "purchase";

    private final Map<String, String> params = new HashMap<>();

    public ProductAction(String action) {
        // The action is stored under productAction, unlike Google Analytics, which uses the
        // Measurement Protocol key &pa; the transaction keys below are spelled out in the same
        // way.
        params.put("productAction", action);
    }

    public ProductAction setProductActionList(String list) {
        params.put("productActionList", list);
        return this;
    }

    public ProductAction setTransactionId(String id) {
        params.put("transactionId", id);
        return this;
    }

    public ProductAction setTransactionAffiliation(String affiliation) {
        params.put("transactionAffiliation", affiliation);
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        params.put("transactionRevenue", String.valueOf(revenue));
        return this;
    }

    public ProductAction setTransactionTax(double tax) {
        params.put("transactionTax", String.valueOf(tax));
        return this;
    }

    public ProductAction setTransactionShipping(double shipping) {
        params.put("transactionShipping", String.valueOf(shipping));
        return this;
    }

    public ProductAction setTransactionCouponCode(String coupon) {
        params.put("transactionCouponCode", coupon);
        return this;
    }

    /** The action's fields as hit parameters. */
    public Map<String, String> toParams() {
        return new HashMap<>(params);
    }
}
