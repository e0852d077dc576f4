/*
 * Pairs a coupon code with an offer text and a long ordering value; it implements Serializable so
 * instances can go through Java serialization.
 */
package com.bririren.consumer.dto.lifecycle;

import java.io.Serializable;

public class OfferItem implements Serializable {


    /**
     * Sets only the code and text through the setters; offer_order stays 0 until setOffer_order is
     * called.
     */
    public OfferItem(String coupon_code, String offer_string) {
        setCoupon_code(coupon_code);
        setOffer_string(offer_string);
    }

    String coupon_code,offer_string;
    long offer_order;


    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public long getOffer_order() {
        return offer_order;
    }

    public void setOffer_order(long offer_order) {
        this.offer_order = offer_order;
    }

    public String getOffer_string() {
        return offer_string;
    }

    public void setOffer_string(String offer_string) {
        this.offer_string = offer_string;
    }
}
