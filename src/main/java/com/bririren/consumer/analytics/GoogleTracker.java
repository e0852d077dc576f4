/*
 * Sends Google Analytics hits through one shared instance: getInstance stores the latest Context
 * statically, and getTracker lazily builds and caches one Tracker per TrackerName from it. The
 * product impression, product action and purchase senders wrap enhanced-ecommerce data in a
 * screen-view hit on the ECOMMERCE_TRACKER, while sendScreenView and sendEvent use APP_TRACKER.
 * getInstance must have received a non-null context before any send method runs, because
 * getTracker returns null when none is stored and every sender calls methods on its result.
 */
package com.bririren.consumer.analytics;

import android.content.Context;

import com.bririren.consumer.R;
import com.bririren.consumer.utils.SharedPreferenceUtil;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;

public class GoogleTracker {
    /**
     * Only APP_TRACKER is built from PROPERTY_ID; any other name gets a tracker configured from
     * the ecommerce_tracker XML resource.
     */
    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    private static GoogleTracker mInstance;
    /**
     * Replaced on every getInstance call; only the context present when a tracker is first built
     * matters, since cached trackers are never rebuilt.
     */
    private static Context mContext;
    private static String PROPERTY_ID = "UA-00000000-0";

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    private GoogleTracker() {

    }

    public static GoogleTracker getInstance(Context context) {
        mContext = context;
        if (mInstance == null)
            mInstance = new GoogleTracker();
        return mInstance;
    }

    /**
     * Synchronized so two threads cannot both miss the cache and create two trackers for one name.
     * Example: the first ECOMMERCE_TRACKER call builds from the XML resource and caches it, and
     * later calls return that same object.
     */
    synchronized Tracker getTracker(TrackerName trackerId) {
        if (mContext != null) {
            if (!mTrackers.containsKey(trackerId)) {

                GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
                Tracker tracker;
                if (trackerId == TrackerName.APP_TRACKER) {
                    tracker = analytics.newTracker(PROPERTY_ID);
                } else {
                    tracker = analytics.newTracker(R.xml.ecommerce_tracker);
                }
                mTrackers.put(trackerId, tracker);

            }
            return mTrackers.get(trackerId);
        }
        return null;
    }

    /**
     * The list name doubles as the screen name, so the impression is reported on a screen named
     * after the list.
     */
    public void sendProductImpression(String id, String name, String list, String category) {
        // Add the impression.
        Product impression = new Product()
                .setId(id)
                .setName(name)
                .setCategory(category);

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addImpression(impression, list);

        Tracker tracker = getTracker(TrackerName.ECOMMERCE_TRACKER);
        tracker.setScreenName(list);

        tracker.send(builder.build());
    }


    public void sendProductAction(String id, String name, String list, String category, String action) {
        // Add the product.
        Product product = new Product()
                .setId(id)
                .setName(name)
                .setCategory(category);

        ProductAction productAction = new ProductAction(action)
                .setProductActionList(list);

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(productAction);

        Tracker tracker = getTracker(TrackerName.ECOMMERCE_TRACKER);
        tracker.setScreenName(list);

        tracker.send(builder.build());
    }

    /**
     * Revenue, tax and shipping are passed through unchecked, and the purchase rides on a
     * screen-view hit recorded under screenName.
     */
    public void sendTransaction(String id, String name, String category, String screenName, String affiliation,
                                String transactionID, double transactionReveneue, double tax, double shipping,
                                String coupon) {
        // Add the product.
        Product product = new Product()
                .setId(id)
                .setName(name)
                .setCategory(category);

        // Set up the transaction.
        ProductAction productAction = new ProductAction(ProductAction.ACTION_PURCHASE)
                .setTransactionId(transactionID)
                .setTransactionAffiliation(affiliation)
                .setTransactionRevenue(transactionReveneue)
                .setTransactionTax(tax)
                .setTransactionShipping(shipping)
                .setTransactionCouponCode(coupon);

        HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
                .addProduct(product)
                .setProductAction(productAction);

        Tracker tracker = getTracker(TrackerName.ECOMMERCE_TRACKER);
        tracker.setScreenName(screenName);

        tracker.send(builder.build());
    }

    public void sendScreenView(String screenName) {
        Tracker tracker = getTracker(TrackerName.APP_TRACKER);
        // Set screen name.

        tracker.setScreenName(screenName);

        // Send a screen view.
        tracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Set after the hit is sent, these flags stay on the cached APP_TRACKER and so apply to
        // its later hits as well.
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }

    public void sendEvent(String category, String action, String label) {

        // Tag the action by whether a farmer is logged in.
        String farmerId = SharedPreferenceUtil.getFarmerId();
        String userType;
        // A null or empty farmer id counts as a guest. Example: "add_to_cart" is sent as
        // "add_to_cart_USER" when an id is stored, otherwise as "add_to_cart_GUEST".
        if (farmerId != null && !farmerId.isEmpty()) {
            userType = "_USER";
        } else {
            userType = "_GUEST";
        }
        action = action + userType;
        Tracker tracker = getTracker(TrackerName.APP_TRACKER);

        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);

        // Build and send an Event.
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

}
