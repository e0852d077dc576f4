/*
 * Holds one payment mode with its display text, a delivery charge both as an int and as separate
 * text, and an ischecked flag.
 */
package com.bririren.consumer.dto;

public class PaymentModeDto {

    /**
     * These fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    String PaymentMode;
    String DeliveryChargeText;

    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }

    /**
     * Defaults to false; its getter is named isIschecked, following the is-prefix form for boolean
     * getters.
     */
    boolean ischecked;

    public String getDeliveryChargeText() {
        return DeliveryChargeText;
    }

    public void setDeliveryChargeText(String deliveryChargeText) {
        DeliveryChargeText = deliveryChargeText;
    }

    public String getPaymentModeText() {
        return PaymentModeText;
    }

    public void setPaymentModeText(String paymentModeText) {
        PaymentModeText = paymentModeText;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

    public int getDeliveryCharges() {
        return DeliveryCharges;
    }

    public void setDeliveryCharges(int deliveryCharges) {
        DeliveryCharges = deliveryCharges;
    }

    String PaymentModeText;
    int DeliveryCharges;
}
