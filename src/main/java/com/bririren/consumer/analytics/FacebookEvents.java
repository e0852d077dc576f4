/*
 * Groups event names and parameter keys for the Facebook app-event logger into two nested classes
 * of constants.
 */
package com.bririren.consumer.analytics;

public class FacebookEvents {

    /**
     * Event names are phrases with spaces and capitals, for example "Screen Opened", which
     * sendScreenView logs as SCREEN_VIEW_EVENT.
     */
    public static class Event {
        public static final String AD_CLICKED_EVENT = "Ad Clicked";
        public static final String VIDEO_CLICKED_EVENT = "Video Played";
        public static final String PRODUCT_DETAILS_SCREEN_EVENT = "Product Details Opened";
        public static final String PRODUCT_PURCHASE_CLICK_EVENT = "Product purchase click";
        public static final String INITIATED_CHECKOUT_EVENT = "Transaction Initiated";
        public static final String SCREEN_VIEW_EVENT = "Screen Opened";
        public static final String PAYMENT_STATUS_EVENT = "Payment Status";

        /**
         * A protected constructor limits instance creation to this package and subclasses.
         */
        protected Event() {
        }
    }

    public static class Param {
        public static final String AD_ID = "ad_id";
        public static final String VIDEO_ID = "video_id";
        public static final String PRODUCT_ID = "product_id";
        public static final String PRODUCT_NAME = "product_name";
        public static final String ORDER_ID = "order_id";
        public static final String ORDER_AMOUNT = "order_amount";
        public static final String TXN_ID = "txn_id";
        public static final String PAYMENT_MODE = "payment_mode";
        public static final String PAYMENT_STATUS = "payment_status";
        public static final String SCREEN_NAME = "screen_name";

        protected Param() {
        }
    }
}
