/*
 * Sends screen views and named events with small parameter bundles to the Facebook
 * AppEventsLogger, using keys from FacebookEvents.Param. getInstance returns one shared object and
 * replaces the static context on every call, so every later send uses the context passed most
 * recently. Each send stops early in testing builds, does nothing while no context is stored, and
 * otherwise builds a new logger from that context.
 */
package com.bririren.consumer.analytics;

import android.content.Context;
import android.os.Bundle;

import com.bririren.consumer.utils.Constants;
import com.facebook.appevents.AppEventsLogger;

public class FacebookEventLogger {
    private static FacebookEventLogger mInstance;
    private static Context mContext;

    private FacebookEventLogger() {
    }

    public static FacebookEventLogger getInstance(Context context) {
        mContext = context;
        if (mInstance == null) {
            mInstance = new FacebookEventLogger();
        }

        return mInstance;
    }

    private AppEventsLogger getFacebookLogger() {
        if (mContext != null) {
            return AppEventsLogger.newLogger(mContext);
        }
        return null;
    }

    /**
     * Logs SCREEN_VIEW_EVENT with the screen name under SCREEN_NAME; only this method fixes the
     * event name.
     */
    public void sendScreenView(final String screenName) {
        if (Constants.isTestingBuild) {return;} //avoid logging in testing
        AppEventsLogger logger = getFacebookLogger();
        if (logger != null) {
            Bundle params = new Bundle();
            params.putString(FacebookEvents.Param.SCREEN_NAME, screenName);
            logger.logEvent(FacebookEvents.Event.SCREEN_VIEW_EVENT, params);
        }
    }

    /**
     * The sendEvent overloads differ only in their bundle: a video id, a product id and name, an
     * order id and amount, or a transaction id with payment mode and status. The caller chooses
     * the event name.
     */
    public void sendEvent(final String eventName, final String videoID) {
        if (Constants.isTestingBuild) {return;} //avoid logging in testing
        AppEventsLogger logger = getFacebookLogger();
        if (logger != null) {
            Bundle params = new Bundle();
            params.putString(FacebookEvents.Param.VIDEO_ID, videoID);
            logger.logEvent(eventName, params);
        }
    }

    public void sendEvent(final String eventName, final int productID, final String productName) {
        if (Constants.isTestingBuild) {return;} //avoid logging in testing
        AppEventsLogger logger = getFacebookLogger();
        if (logger != null) {
            Bundle params = new Bundle();
            params.putInt(FacebookEvents.Param.PRODUCT_ID, productID);
            params.putString(FacebookEvents.Param.PRODUCT_NAME, productName);
            logger.logEvent(eventName, params);
        }
    }

    /**
     * The order id goes in as a long and the amount as a double, so both keep numeric types in the
     * bundle.
     */
    public void sendEvent(final String eventName, final long orderID, final double orderAmount) {
        if (Constants.isTestingBuild) {return;} //avoid logging in testing
        AppEventsLogger logger = getFacebookLogger();
        if (logger != null) {
            Bundle params = new Bundle();
            params.putLong(FacebookEvents.Param.ORDER_ID, orderID);
            params.putDouble(FacebookEvents.Param.ORDER_AMOUNT, orderAmount);
            logger.logEvent(eventName, params);
        }
    }

    public void sendEvent(final String eventName, final String txnID, final String paymentMode, final String paymentStatus) {
        if (Constants.isTestingBuild) {return;} //avoid logging in testing
        AppEventsLogger logger = getFacebookLogger();
        if (logger != null) {
            Bundle params = new Bundle();
            params.putString(FacebookEvents.Param.TXN_ID, txnID);
            params.putString(FacebookEvents.Param.PAYMENT_MODE, paymentMode);
            params.putString(FacebookEvents.Param.PAYMENT_STATUS, paymentStatus);
            logger.logEvent(eventName, params);
        }
    }
}
