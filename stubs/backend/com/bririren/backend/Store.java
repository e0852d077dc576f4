package com.bririren.backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the farmers' apps send that the stand-in keeps while it runs: carts and orders per user
 * (the farmer's mobile number, the app's "UserId"), device registrations per device id. Static and
 * thread-safe (every access holds the class lock); answers are copies. Each area adds the maps it
 * needs here.
 */
public final class Store {

    /** Per user: RecordID of a catalogue entry -> quantity, in the order first added. */
    private static final Map<String, Map<Integer, Integer>> CARTS = new HashMap<>();
    /** Per device id: its last registration (the UpdateDevice request's Data, as resolved). */
    private static final Map<String, JsonObject> DEVICES = new HashMap<>();
    /** Per user: the orders placed, oldest first. */
    private static final Map<String, List<JsonObject>> ORDERS = new HashMap<>();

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
    }

    /** The device's last registration, or null. */
    public static synchronized JsonObject device(String deviceId) {
        JsonObject registration = DEVICES.get(deviceId);
        return registration == null ? null : registration.deepCopy();
    }

    /** The user's orders, oldest first; empty when there are none. */
    public static synchronized List<JsonObject> orders(String userId) {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject order : ORDERS.getOrDefault(userId, new ArrayList<>())) {
            copies.add(order.deepCopy());
        }
        return copies;
    }

    public static synchronized void addOrder(String userId, JsonObject order) {
        ORDERS.computeIfAbsent(userId, user -> new ArrayList<>()).add(order.deepCopy());
    }
}
