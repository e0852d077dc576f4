/* Part of the backend stand-in (see Backend.java), not the real backend. */
package com.bririren.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the farmers' apps send that the stand-in keeps while it runs: carts per user (the
 * farmer's mobile number, the app's "UserId"), orders per farmer, device registrations per device id. Static and
 * thread-safe (every access holds the class lock); answers are copies. Each area adds the maps it
 * needs here.
 */
public final class Store {

    /** Per user: RecordID of a catalogue entry -> quantity, in the order first added. */
    private static final Map<String, Map<Integer, Integer>> CARTS = new HashMap<>();
    /** Per device id: its last registration (the UpdateDevice request's Data, as resolved). */
    private static final Map<String, JsonObject> DEVICES = new HashMap<>();
    /** Per farmer (his FarmerID, the order's "userid"): the orders placed, oldest first. */
    private static final Map<String, List<JsonObject>> ORDERS = new HashMap<>();
    /** The last registration of any device (the device a request naming no district comes from), or null. */
    private static JsonObject lastDevice;
    /** Per RecordID of a catalogue entry: the farmers' reviews (ReviewsDto fields), oldest first. */
    private static final Map<Integer, List<JsonObject>> REVIEWS = new HashMap<>();
    /** Per kind ("quote", "bestDeal", "expertAdvice", "sms", "question"): what was sent, oldest first. */
    private static final Map<String, List<JsonObject>> SUBMISSIONS = new HashMap<>();

    private Store() {
    }

    /** The user's cart: RecordID -> quantity, in the order first added; empty when there is none. */
    public static synchronized Map<Integer, Integer> cart(String userId) {
        Map<Integer, Integer> cart = CARTS.get(userId);
        return cart == null ? new LinkedHashMap<>() : new LinkedHashMap<>(cart);
    }

    /** Sets the quantity of a catalogue entry in the user's cart; 0 or less takes it out. */
    public static synchronized void setCartQuantity(String userId, int recordId, int quantity) {
        Map<Integer, Integer> cart = CARTS.computeIfAbsent(userId, user -> new LinkedHashMap<>());
        if (quantity > 0) {
            cart.put(recordId, quantity);
        } else {
            cart.remove(recordId);
        }
    }

    public static synchronized void clearCart(String userId) {
        CARTS.remove(userId);
    }

    public static synchronized void registerDevice(String deviceId, JsonObject registration) {
        DEVICES.put(deviceId, registration.deepCopy());
        lastDevice = registration.deepCopy();
    }

    /** The last registration of any device, or null. */
    public static synchronized JsonObject lastDevice() {
        return lastDevice == null ? null : lastDevice.deepCopy();
    }

    /** The device's last registration, or null. */
    public static synchronized JsonObject device(String deviceId) {
        JsonObject registration = DEVICES.get(deviceId);
        return registration == null ? null : registration.deepCopy();
    }

    /** The user's orders, oldest first; empty when there are none. */
    public static synchronized List<JsonObject> orders(String userId) {
        return copies(ORDERS.getOrDefault(userId, new ArrayList<>()));
    }

    public static synchronized void addOrder(String userId, JsonObject order) {
        ORDERS.computeIfAbsent(userId, user -> new ArrayList<>()).add(order.deepCopy());
    }

    /** Adds a farmer's review (ReviewsDto fields: FarmerName, Review, Rating...) of a catalogue entry. */
    public static synchronized void addReview(int productId, JsonObject review) {
        REVIEWS.computeIfAbsent(productId, id -> new ArrayList<>()).add(review.deepCopy());
    }

    /** The farmers' reviews of a catalogue entry (by RecordID), oldest first; empty when there are none. */
    public static synchronized List<JsonObject> reviews(int productId) {
        return copies(REVIEWS.getOrDefault(productId, new ArrayList<>()));
    }

    /** Keeps what a farmer or the app sent (a quote, a best-deal or expert-advice request, an SMS). */
    public static synchronized void addSubmission(String kind, JsonObject submission) {
        SUBMISSIONS.computeIfAbsent(kind, k -> new ArrayList<>()).add(submission.deepCopy());
    }

    /** What was sent of this kind, oldest first; empty when nothing was. */
    public static synchronized List<JsonObject> submissions(String kind) {
        return copies(SUBMISSIONS.getOrDefault(kind, new ArrayList<>()));
    }

    /** The order with this OrderId, whoever placed it, or null. */
    public static synchronized JsonObject order(long orderId) {
        for (List<JsonObject> orders : ORDERS.values()) {
            for (JsonObject order : orders) {
                if (order.get("OrderId").getAsLong() == orderId) {
                    return order.deepCopy();
                }
            }
        }
        return null;
    }

    /** Puts the order in place of the one with the same OrderId. */
    public static synchronized void updateOrder(JsonObject order) {
        for (List<JsonObject> orders : ORDERS.values()) {
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).get("OrderId").getAsLong() == order.get("OrderId").getAsLong()) {
                    orders.set(i, order.deepCopy());
                }
            }
        }
    }

    /** Copies of what is kept, so that callers cannot change it. */
    private static List<JsonObject> copies(List<JsonObject> kept) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject entry : kept) {
            copies.add(entry.deepCopy());
        }
        return copies;
    }
}
