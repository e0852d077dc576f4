/*
 * Holds one payment option: its numeric type id, a type name in two fields, a description,
 * more-info text, a float delivery charge and a selection flag.
 */
package com.bririren.consumer.dto;

public class PaymentOptionItem {


    /**
     * Starts false; because the accessors are isSelected and setSelected, the bean property is
     * named selected while the field is named isSelected.
     */
    private boolean isSelected;
    private int PaymentTypeID;
    private String PaymentType;
    private String PaymentTypeHindi;
    private String PaymentTyoedesc;
    private String MoreInfo;
    /**
     * As a float, a value such as 0.1 is held as the nearest binary fraction, so exact equality
     * tests on it can fail.
     */
    private float DeliveryCharge;


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getPaymentTypeID() {
        return PaymentTypeID;
    }

    public void setPaymentTypeID(int paymentTypeID) {
        PaymentTypeID = paymentTypeID;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getPaymentTypeHindi() {
        return PaymentTypeHindi;
    }

    public void setPaymentTypeHindi(String paymentTypeHindi) {
        PaymentTypeHindi = paymentTypeHindi;
    }

    public String getPaymentTyoedesc() {
        return PaymentTyoedesc;
    }

    public void setPaymentTyoedesc(String paymentTyoedesc) {
        PaymentTyoedesc = paymentTyoedesc;
    }

    public String getMoreInfo() {
        return MoreInfo;
    }

    public void setMoreInfo(String moreInfo) {
        MoreInfo = moreInfo;
    }

    public float getDeliveryCharge() {
        return DeliveryCharge;
    }

    public void setDeliveryCharge(float deliveryCharge) {
        DeliveryCharge = deliveryCharge;
    }
}
