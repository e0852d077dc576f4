/* Part of the backend stand-in (see Backend.java), not the real backend. */
package com.bririren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The cart and checkout: cart changes (ADD_TO_CART_URL), the payment options, placing an order
 * from the cart (CREATE_ORDER_URL_V2), the order's payment status, the payment transaction URLs
 * and the payment gateway's page that the app opens in PaymentDialog. Carts and orders live in
 * the Store; the payment options in data/orders.json.
 * <p>
 * The gateway is billing: its page reports every payment as not made, unless code among the
 * tests sets {@link #gatewayPays}.
 */
public final class CartRoutes {

    /** Whether the gateway's page reports the payment as made (only tests set it). */
    public static volatile boolean gatewayPays;

    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private static final AtomicLong NEXT_ORDER_ID = new AtomicLong(5001);
    private static final AtomicInteger NEXT_TXN_ID = new AtomicInteger(1);
    /** The gateway's transactions by TxnId: {TxnId, OrderId, Amount, MSISDN, Paid}. */
    private static final Map<Integer, JsonObject> TRANSACTIONS = new ConcurrentHashMap<>();

    private CartRoutes() {
    }

    static void register(Backend b) {
        b.route("api/Cart/AddToCart", CartRoutes::addToCart);
        b.route("api/Order/GetPaymentOptions", CartRoutes::paymentOptions);
        b.route("api/Order/CreateOrderV2", CartRoutes::createOrder);
        b.route("api/Order/UpdateOrderStatus", CartRoutes::updateOrderStatus);
        b.route("bz/bztransaction4", call -> transaction(b, call));
        b.route("txn/transaction4", call -> transaction(b, call));
        b.route("gateway/pay", CartRoutes::gatewayPage);
    }

    /**
     * InType Add sets the product's quantity in the UserId's cart (the count it is to have; 0 or
     * less takes it out), Remove takes it out, Purchase empties the cart. Status false, with a
     * Message, for no user, a product the catalogue does not hold or another InType. ItemCount:
     * the cart's lines afterwards.
     */
    private static Object addToCart(Backend.Call call) {
        String userId = call.param("UserId");
        String inType = call.param("InType");
        int recordId = call.intParam("BzProductId");
        String error = null;
        if (userId.isEmpty()) {
            error = "UserId is required";
        } else if (inType.equalsIgnoreCase("Purchase")) {
            Store.clearCart(userId);
        } else if (!inType.equalsIgnoreCase("Add") && !inType.equalsIgnoreCase("Remove")) {
            error = "Unknown InType: " + inType;
        } else if (AppRoutes.product(recordId) == null) {
            error = "No such product: " + call.param("BzProductId");
        } else {
            Store.setCartQuantity(userId, recordId, inType.equalsIgnoreCase("Add") ? call.intParam("Quantity") : 0);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", error == null);
        answer.addProperty("Message", error == null ? "Cart updated" : error);
        answer.addProperty("ItemCount", String.valueOf(Store.cart(userId).size()));
        return answer;
    }

    /** BZAppPaymentOption.PaymentOption: the options of data/orders.json (type 2 is cash on delivery). */
    private static Object paymentOptions(Backend.Call call) {
        JsonObject options = new JsonObject();
        options.add("PaymentOption", Backend.data("orders").getAsJsonArray("paymentOptions"));
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", true);
        answer.add("BZAppPaymentOption", options);
        return answer;
    }

    /**
     * Places the userid's order for the Product lines [{RecordId, PackageId, Quantity}] (the cart
     * as the app sends it) to the Farmer address, priced at the COD or the online price by
     * ModeOfPayment. Status "1" with OrderId and OrderAmount; "2" when a product is not sold in
     * the address's district; "0" for no user, no lines, an unknown product or a quantity below 1.
     * Each line gets RecordId OrderId * 100 + its number and starts "Initiated".
     */
    private static Object createOrder(Backend.Call call) {
        String userId = call.param("userid");
        JsonObject farmer = object(call.json(), "Farmer");
        JsonArray products = call.json().has("Product") && call.json().get("Product").isJsonArray()
                ? call.json().getAsJsonArray("Product") : new JsonArray();
        boolean cod = call.param("ModeOfPayment").equalsIgnoreCase("COD");
        List<JsonObject> sold = AppRoutes.products(AppRoutes.text(farmer, "DistrictId"));
        long orderId = 0;
        String status = userId.isEmpty() || products.size() == 0 ? "0" : "1";
        JsonArray lines = new JsonArray();
        int amount = 0;
        for (JsonElement element : products) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = AppRoutes.product(item.get("RecordId").getAsInt());
            int quantity = item.get("Quantity").getAsInt();
            if (product == null || quantity < 1) {
                status = "0";
            } else if (!sold.contains(product)) {
                status = status.equals("1") ? "2" : status;
            } else {
                int price = Integer.parseInt(AppRoutes.text(product, cod ? "COD" : "OnlinePrice"));
                JsonObject line = new JsonObject();
                line.addProperty("BzProductId", product.get("RecordID").getAsInt());
                line.add("PackageId", product.get("PackageID"));
                line.addProperty("Quantity", quantity);
                line.addProperty("Price", price);
                line.addProperty("Status", "Initiated");
                line.add("Tracking", new JsonArray());
                lines.add(line);
                amount += price * quantity;
            }
        }
        if (status.equals("1")) {
            orderId = NEXT_ORDER_ID.getAndIncrement();
            for (int i = 0; i < lines.size(); i++) {
                lines.get(i).getAsJsonObject().addProperty("RecordId", orderId * 100 + i + 1);
            }
            JsonObject order = new JsonObject();
            order.addProperty("OrderId", orderId);
            order.addProperty("FarmerId", userId);
            order.addProperty("ModeOfPayment", cod ? "COD" : "online_payment");
            order.addProperty("PaymentStatus", "");
            order.addProperty("rzp_paymentid", "");
            order.addProperty("CreatedDate", LocalDateTime.now().format(DATE_TIME));
            order.add("Farmer", farmer);
            order.add("Lines", lines);
            order.add("Refunds", new JsonArray());
            Store.addOrder(userId, order);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", status);
        answer.addProperty("OrderId", orderId);
        answer.addProperty("OrderAmount", status.equals("1") ? amount : 0);
        return answer;
    }

    /**
     * Records how the OrderId is paid (PaymentStatus: COD, or CANCEL when the farmer left the
     * payment, which cancels its lines). Status false for an unknown order.
     */
    private static Object updateOrderStatus(Backend.Call call) {
        JsonObject order = Store.order(parseLong(call.param("OrderId")));
        if (order != null) {
            order.addProperty("PaymentStatus", call.param("PaymentStatus"));
            if (call.param("PaymentStatus").equalsIgnoreCase("CANCEL")) {
                for (JsonElement line : order.getAsJsonArray("Lines")) {
                    line.getAsJsonObject().addProperty("Status", "Cancelled");
                    line.getAsJsonObject().addProperty("Cancelleddate", LocalDateTime.now().format(DATE_TIME));
                    line.getAsJsonObject().addProperty("Reason_name", "Payment cancelled");
                }
            }
            Store.updateOrder(order);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", order != null);
        answer.addProperty("Message", order != null ? "Order updated" : "No such order");
        return answer;
    }

    /**
     * The payment transaction URL (as text) for the OrderId's amount, or, without an order, for
     * the productId's online price times quantity; "error: ..." for an unknown or already paid
     * order or an unknown product.
     */
    private static Object transaction(Backend b, Backend.Call call) {
        long orderId = parseLong(call.param("OrderId"));
        JsonObject order = orderId != 0 ? Store.order(orderId) : null;
        JsonObject product = AppRoutes.product(call.intParam("productId"));
        int amount;
        if (orderId != 0) {
            if (order == null || order.get("PaymentStatus").getAsString().equals("PAID")) {
                return "error: no order to pay: " + orderId;
            }
            amount = 0;
            for (JsonElement line : order.getAsJsonArray("Lines")) {
                amount += lineTotal(line.getAsJsonObject());
            }
        } else if (product == null) {
            return "error: no such product: " + call.param("productId");
        } else {
            amount = Integer.parseInt(AppRoutes.text(product, "OnlinePrice")) * Math.max(1, call.intParam("quantity"));
        }
        int txnId = NEXT_TXN_ID.getAndIncrement();
        JsonObject txn = new JsonObject();
        txn.addProperty("TxnId", txnId);
        txn.addProperty("OrderId", orderId);
        txn.addProperty("Amount", amount);
        txn.addProperty("MSISDN", call.param("MSISDN"));
        txn.addProperty("Paid", false);
        TRANSACTIONS.put(txnId, txn);
        return b.url() + "gateway/pay?TxnId=" + txnId;
    }

    /**
     * The gateway's page for a TxnId: the amount, and the outcome handed to the app's "Android"
     * script interface (showReturn "1" paid, "0" not). A paid transaction marks its order PAID
     * with the payment id (rzp_paymentid) "pay_" + TxnId.
     */
    private static Object gatewayPage(Backend.Call call) {
        JsonObject txn = TRANSACTIONS.get(call.intParam("TxnId"));
        boolean paid = txn != null && gatewayPays && !txn.get("Paid").getAsBoolean();
        if (paid) {
            txn.addProperty("Paid", true);
            JsonObject order = Store.order(txn.get("OrderId").getAsLong());
            if (order != null) {
                order.addProperty("PaymentStatus", "PAID");
                order.addProperty("rzp_paymentid", "pay_" + txn.get("TxnId").getAsInt());
                Store.updateOrder(order);
            }
        }
        return "<html><head><meta charset=\"utf-8\"><title>Payment</title></head><body>"
                + (txn == null ? "<p>No such transaction</p>" : "<p>Amount: ₹ " + txn.get("Amount").getAsInt() + "</p>")
                + "<p>" + (paid ? "Payment successful" : "Payment not completed") + "</p>"
                + "<script>Android.showReturn(\"" + (paid ? "1" : "0") + "\");</script></body></html>";
    }

    /** The order paid through the gateway with this payment id ("pay_" + TxnId), or 0. */
    static long orderPaidWith(String paymentId) {
        JsonObject txn = paymentId.startsWith("pay_") ? TRANSACTIONS.get((int) parseLong(paymentId.substring(4))) : null;
        return txn != null && txn.get("Paid").getAsBoolean() ? txn.get("OrderId").getAsLong() : 0;
    }

    /** A line's amount: its unit price times its quantity. */
    static int lineTotal(JsonObject line) {
        return line.get("Price").getAsInt() * line.get("Quantity").getAsInt();
    }

    static JsonObject object(JsonObject parent, String key) {
        return parent.has(key) && parent.get(key).isJsonObject() ? parent.getAsJsonObject(key) : new JsonObject();
    }

    static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
