/* Part of the backend stand-in (see Backend.java), not the real backend. */
package com.bririren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The farmer's orders after checkout: his order lines (My orders), a line's details with its
 * status and tracking, cancelling or returning a line with a reason, refunding an online payment,
 * and reviewing a delivered line (the review then shows on the product page). Orders are those
 * CartRoutes placed in the Store; a line is named by its RecordId (OrderId * 100 + its number),
 * which the app calls its record or package id. The reasons and the delivery and return times
 * come from data/orders.json; the review photos are kept here and served.
 * <p>
 * The shop's courier moves the lines on: {@link #courier} (only tests call it).
 */
public final class OrderRoutes {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    /** Review photos by their Id. */
    private static final Map<Integer, byte[]> PHOTOS = new ConcurrentHashMap<>();

    private OrderRoutes() {
    }

    static void register(Backend b) {
        b.route("api/Order/GetMyOrders", OrderRoutes::myOrders);
        b.route("api/Order/GetOrderStatus", OrderRoutes::orderStatus);
        b.route("api/Order/GetCancelReturnReason", OrderRoutes::reasons);
        b.route("api/Order/CancelReturnOrder", OrderRoutes::cancelReturn);
        b.route("api/Order/RefundOrder", OrderRoutes::refund);
        b.route("api/Order/EnterReview", call -> review(b, call));
        b.route("review/photo", call -> PHOTOS.get(call.intParam("Id")));
    }

    /**
     * The courier's scan of a line: the line (unless cancelled or returned) takes the status
     * ("Confirmed", "Out for Delivery", "Delivered"...) and its tracking gets the event at that
     * place and time. Answers whether the line took it.
     */
    public static boolean courier(long recordId, String status, String location, LocalDateTime at) {
        JsonObject order = Store.order(recordId / 100);
        JsonObject line = order == null ? null : line(order, recordId);
        if (line == null || !active(line)) {
            return false;
        }
        line.addProperty("Status", status);
        if (status.equalsIgnoreCase("Delivered")) {
            line.addProperty("DeliveredDate", at.format(CartRoutes.DATE_TIME));
        }
        JsonObject event = new JsonObject();
        event.addProperty("orderid", String.valueOf(order.get("OrderId").getAsLong()));
        event.addProperty("RecordId", String.valueOf(recordId));
        event.addProperty("wayBilNumber", "WB" + recordId);
        event.addProperty("Orderstatus", status);
        event.addProperty("CreatedDate", at.format(CartRoutes.DATE_TIME));
        event.addProperty("StatusLocation", location);
        event.addProperty("StatusRemark", status);
        line.getAsJsonArray("Tracking").add(event);
        Store.updateOrder(order);
        return true;
    }

    /** OrderRecords.OrderRecords: the FarmerId's order lines, newest order first, as NewOrderModel rows. */
    private static Object myOrders(Backend.Call call) {
        List<JsonObject> orders = Store.orders(call.param("FarmerId"));
        Collections.reverse(orders);
        JsonArray rows = new JsonArray();
        for (JsonObject order : orders) {
            for (JsonElement element : order.getAsJsonArray("Lines")) {
                JsonObject line = element.getAsJsonObject();
                JsonObject product = AppRoutes.product(line.get("BzProductId").getAsInt());
                JsonObject row = new JsonObject();
                row.addProperty("orderid", String.valueOf(order.get("OrderId").getAsLong()));
                row.addProperty("PackageId", line.get("RecordId").getAsLong());
                row.addProperty("BzProductId", line.get("BzProductId").getAsLong());
                row.addProperty("Sellerid", Backend.data("orders").get("sellerId").getAsString());
                row.addProperty("ProductName", name(product));
                row.addProperty("ImagePath", AppRoutes.text(product, "ImagePath"));
                row.addProperty("UnitName", AppRoutes.text(product, "UnitName"));
                row.addProperty("Quantity", line.get("Quantity").getAsString());
                row.addProperty("Price", String.valueOf(CartRoutes.lineTotal(line)));
                row.addProperty("Handlecharge", String.valueOf(handling(line)));
                row.addProperty("CodCharge", String.valueOf(handling(line)));
                row.addProperty("AdvancePayment", String.valueOf(advance(order, line)));
                row.addProperty("RemainingPayment", String.valueOf(CartRoutes.lineTotal(line) - advance(order, line)));
                row.addProperty("OrderDate", order.get("CreatedDate").getAsString().substring(0, 10));
                row.addProperty("DeliveredDate", deliveryDate(order, line).substring(0, 10));
                rows.add(row);
            }
        }
        JsonObject records = new JsonObject();
        records.add("OrderRecords", rows);
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", true);
        answer.add("OrderRecords", records);
        return answer;
    }

    /**
     * The line recordid of order orderid: CancelReason.CancelReason [its details, amounts, address
     * and status], CancelReason.ReturnStatus [{ReturnStatus: 1 while it may still be cancelled or
     * returned}] and CancelReason.DelhiveryStatus (its tracking). Status false for no such line.
     */
    private static Object orderStatus(Backend.Call call) {
        JsonObject order = Store.order(CartRoutes.parseLong(call.param("orderid")));
        JsonObject line = order == null ? null : line(order, CartRoutes.parseLong(call.param("recordid")));
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", line != null);
        if (line == null) {
            return answer;
        }
        JsonObject product = AppRoutes.product(line.get("BzProductId").getAsInt());
        JsonObject farmer = order.getAsJsonObject("Farmer");
        int online = Integer.parseInt(AppRoutes.text(product, "OnlinePrice"));
        int mrp = product.get("MRP").getAsInt();
        int quantity = line.get("Quantity").getAsInt();
        String[] unit = AppRoutes.text(product, "UnitName").split(" ", 2);
        JsonObject details = new JsonObject();
        details.addProperty("OrderID", String.valueOf(order.get("OrderId").getAsLong()));
        details.addProperty("RecordId", line.get("RecordId").getAsString());
        details.addProperty("BzProductId", line.get("BzProductId").getAsString());
        details.addProperty("FarmerID", order.get("FarmerId").getAsString());
        details.addProperty("FName", AppRoutes.text(farmer, "FarmerName"));
        details.addProperty("LName", "");
        details.addProperty("FatherName", AppRoutes.text(farmer, "FatherName"));
        details.addProperty("MobNo", AppRoutes.text(farmer, "Mobile"));
        details.addProperty("ShippingAddress", shippingAddress(farmer));
        details.addProperty("ProductName", name(product));
        details.addProperty("BrandName", AppRoutes.text(product, "BrandName"));
        details.addProperty("Amount", unit.length == 2 ? unit[0] : "");
        details.addProperty("UnitName", unit[unit.length - 1]);
        details.addProperty("MRP", String.valueOf(mrp));
        details.addProperty("OurPrice", line.get("Price").getAsString());
        details.addProperty("Quantity", String.valueOf(quantity));
        details.addProperty("Subtotal", String.valueOf(mrp * quantity));
        details.addProperty("DiscAmt", String.valueOf(Math.max(0, mrp - online) * quantity));
        details.addProperty("HandleChages", String.valueOf(handling(line)));
        details.addProperty("TotalPayableAmount", String.valueOf(CartRoutes.lineTotal(line)));
        details.addProperty("AdvancePayment", String.valueOf(advance(order, line)));
        details.addProperty("RemainingPayment", String.valueOf(CartRoutes.lineTotal(line) - advance(order, line)));
        details.addProperty("PaymentType", order.get("ModeOfPayment").getAsString().equals("COD") ? "COD" : "Online");
        details.addProperty("rzp_paymentid", order.get("rzp_paymentid").getAsString());
        details.addProperty("CreatedDate", order.get("CreatedDate").getAsString());
        details.addProperty("DeliveryInstruction", deliveryDate(order, line));
        details.addProperty("Status", line.get("Status").getAsString());
        details.addProperty("ItemStatus", active(line) ? "1" : "0");
        details.addProperty("ShowReturnproduct", active(line) ? "1" : "0");
        details.addProperty("Cancelleddate", AppRoutes.text(line, "Cancelleddate"));
        details.addProperty("Reason_name", AppRoutes.text(line, "Reason_name"));
        JsonArray list = new JsonArray();
        list.add(details);
        JsonObject returnStatus = new JsonObject();
        returnStatus.addProperty("ReturnStatus", cancellable(line) || returnable(line) ? 1 : 0);
        JsonArray returnStatuses = new JsonArray();
        returnStatuses.add(returnStatus);
        JsonObject reason = new JsonObject();
        reason.add("CancelReason", list);
        reason.add("ReturnStatus", returnStatuses);
        reason.add("DelhiveryStatus", line.getAsJsonArray("Tracking"));
        answer.add("CancelReason", reason);
        return answer;
    }

    /** ProductCancelStatus.ProductCancelStatus [{Id, CancelReason}]: typeid 1 the cancel reasons, 2 the return reasons. */
    private static Object reasons(Backend.Call call) {
        JsonArray reasons = reasons(call.intParam("typeid"));
        JsonObject list = new JsonObject();
        list.add("ProductCancelStatus", reasons);
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", reasons.size() > 0);
        answer.add("ProductCancelStatus", list);
        return answer;
    }

    private static JsonArray reasons(int typeId) {
        String list = typeId == 1 ? "cancelReasons" : typeId == 2 ? "returnReasons" : null;
        return list == null ? new JsonArray() : Backend.data("orders").getAsJsonArray(list);
    }

    /**
     * Cancels (TypeId 1, before the line is out for delivery) or returns (TypeId 2, delivered
     * within the return days) the FarmerId's line RecordId, for CancelReasonId of that kind, or for
     * the details in CancelReason (with id 0 or a reason that asks for them). Status and Message.
     */
    private static Object cancelReturn(Backend.Call call) {
        long recordId = CartRoutes.parseLong(call.param("RecordId"));
        int typeId = call.intParam("TypeId");
        String details = call.param("CancelReason").trim();
        JsonObject order = Store.order(recordId / 100);
        JsonObject line = order == null || !order.get("FarmerId").getAsString().equals(call.param("FarmerId"))
                ? null : line(order, recordId);
        String reason = null;
        for (JsonElement known : reasons(typeId)) {
            if (AppRoutes.text(known.getAsJsonObject(), "Id").equals(call.param("CancelReasonId"))) {
                reason = AppRoutes.text(known.getAsJsonObject(), "CancelReason");
            }
        }
        String error = line == null ? "No such order line"
                : typeId == 1 && !cancellable(line) ? "This order can no longer be cancelled"
                : typeId == 2 && !returnable(line) ? "This order can not be returned"
                : typeId != 1 && typeId != 2 ? "Unknown request type"
                : reason == null && details.isEmpty() ? "Please choose a reason"
                : reason != null && reason.contains("Provide more details") && details.isEmpty() ? "Please provide more details"
                : null;
        if (error == null) {
            line.addProperty("Status", typeId == 1 ? "Cancelled" : "Return Requested");
            line.addProperty("Cancelleddate", LocalDateTime.now().format(CartRoutes.DATE_TIME));
            line.addProperty("Reason_name", reason == null ? details : details.isEmpty() ? reason : reason + ": " + details);
            Store.updateOrder(order);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", error == null);
        answer.addProperty("Message", error == null ? "Request submitted" : error);
        return answer;
    }

    /**
     * Refunds amount of the online payment rzp_paymentid, up to what was paid and not yet
     * refunded; the refund is kept on its order. Status, Message and RefundId.
     */
    private static Object refund(Backend.Call call) {
        JsonObject order = Store.order(CartRoutes.orderPaidWith(call.param("rzp_paymentid")));
        double amount;
        try {
            amount = Double.parseDouble(call.param("amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        double refundable = 0;
        if (order != null) {
            for (JsonElement line : order.getAsJsonArray("Lines")) {
                refundable += CartRoutes.lineTotal(line.getAsJsonObject());
            }
            for (JsonElement refund : order.getAsJsonArray("Refunds")) {
                refundable -= refund.getAsJsonObject().get("amount").getAsDouble();
            }
        }
        boolean refunded = order != null && amount > 0 && amount <= refundable;
        JsonObject answer = new JsonObject();
        if (refunded) {
            JsonObject refund = new JsonObject();
            refund.addProperty("RefundId", "rfnd_" + NEXT_ID.getAndIncrement());
            refund.addProperty("amount", amount);
            refund.addProperty("IsPartialRefund", call.param("IsPartialRefund"));
            order.getAsJsonArray("Refunds").add(refund);
            Store.updateOrder(order);
            answer.add("RefundId", refund.get("RefundId"));
        }
        answer.addProperty("Status", refunded);
        answer.addProperty("Message", refunded ? "Refund initiated" : order == null ? "No such payment" : "Nothing to refund");
        return answer;
    }

    /**
     * The buyerid's review (rating 1 to 5 and text) of his delivered line packageid of order
     * orderid, whose product is BzProductId, with up to four photos (data URIs in the
     * ...ImageFileSource objects): kept as the product's review (Store.addReview), once per line.
     */
    private static Object review(Backend b, Backend.Call call) {
        JsonObject order = Store.order(CartRoutes.parseLong(call.param("orderid")));
        JsonObject line = order == null || !order.get("FarmerId").getAsString().equals(call.param("buyerid"))
                ? null : line(order, CartRoutes.parseLong(call.param("packageid")));
        double rating;
        try {
            rating = Double.parseDouble(call.param("rating"));
        } catch (NumberFormatException e) {
            rating = 0;
        }
        String error = line == null ? "No such order line"
                : !line.get("Status").getAsString().equalsIgnoreCase("Delivered") ? "Only a delivered order can be reviewed"
                : line.get("BzProductId").getAsLong() != CartRoutes.parseLong(call.param("BzProductId")) ? "The product is not in this order line"
                : line.has("Reviewed") ? "This order is already reviewed"
                : rating < 1 || rating > 5 || call.param("review").trim().isEmpty() ? "Please give a rating and a review"
                : null;
        if (error == null) {
            JsonObject review = new JsonObject();
            review.addProperty("FarmerName", AppRoutes.text(order.getAsJsonObject("Farmer"), "FarmerName"));
            review.addProperty("Review", call.param("review").trim());
            review.addProperty("Rating", call.param("rating"));
            String[] sources = {"LeftSideImageFileSource", "RightSideImageFileSource", "FrontSideImageFileSource", "BackSideImageFileSource"};
            for (int i = 0; i < sources.length; i++) {
                String data = AppRoutes.text(CartRoutes.object(call.json(), sources[i]), "FileAsBase64");
                String path = "";
                if (data.startsWith("data:") && data.contains(",")) {
                    int id = NEXT_ID.getAndIncrement();
                    PHOTOS.put(id, Base64.getMimeDecoder().decode(data.substring(data.indexOf(',') + 1)));
                    path = b.url() + "review/photo?Id=" + id;
                }
                review.addProperty("ReviewImagePath" + (i + 1), path);
            }
            Store.addReview(line.get("BzProductId").getAsInt(), review);
            line.addProperty("Reviewed", true);
            Store.updateOrder(order);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", error == null);
        answer.addProperty("Message", error == null ? "Review saved" : error);
        return answer;
    }

    /** The order's line with this RecordId (the order's own object), or null. */
    private static JsonObject line(JsonObject order, long recordId) {
        for (JsonElement line : order.getAsJsonArray("Lines")) {
            if (line.getAsJsonObject().get("RecordId").getAsLong() == recordId) {
                return line.getAsJsonObject();
            }
        }
        return null;
    }

    /** Neither cancelled nor returned. */
    private static boolean active(JsonObject line) {
        String status = line.get("Status").getAsString();
        return !status.equals("Cancelled") && !status.equals("Return Requested");
    }

    /** Not yet out for delivery. */
    private static boolean cancellable(JsonObject line) {
        String status = line.get("Status").getAsString();
        return status.equals("Initiated") || status.equals("Pending for re-confirmation") || status.equals("Confirmed");
    }

    /** Delivered no more than the return days ago. */
    private static boolean returnable(JsonObject line) {
        return line.get("Status").getAsString().equals("Delivered") && !LocalDateTime.parse(line.get("DeliveredDate").getAsString())
                .plusDays(Backend.data("orders").get("returnDays").getAsInt()).isBefore(LocalDateTime.now());
    }

    /** The day delivered, else the day expected (the delivery days after the order). */
    private static String deliveryDate(JsonObject order, JsonObject line) {
        return line.has("DeliveredDate") ? line.get("DeliveredDate").getAsString()
                : LocalDateTime.parse(order.get("CreatedDate").getAsString())
                .plusDays(Backend.data("orders").get("deliveryDays").getAsInt()).format(CartRoutes.DATE_TIME);
    }

    /** What cash on delivery costs over the online price for the line. */
    private static int handling(JsonObject line) {
        JsonObject product = AppRoutes.product(line.get("BzProductId").getAsInt());
        return (line.get("Price").getAsInt() - Integer.parseInt(AppRoutes.text(product, "OnlinePrice"))) * line.get("Quantity").getAsInt();
    }

    /** What was paid online for the line before delivery. */
    private static int advance(JsonObject order, JsonObject line) {
        return order.get("PaymentStatus").getAsString().equals("PAID") ? CartRoutes.lineTotal(line) : 0;
    }

    private static String name(JsonObject product) {
        String hindi = AppRoutes.text(product, "ProductHindiName");
        return hindi.isEmpty() ? AppRoutes.text(product, "ProductName") : hindi;
    }

    /** Address, village, block, district and state of the order's Farmer, and his number. */
    private static String shippingAddress(JsonObject farmer) {
        JsonObject places = Backend.data("places");
        JsonObject district = AppRoutes.district(AppRoutes.text(farmer, "DistrictId"));
        List<String> parts = new ArrayList<>();
        parts.add(AppRoutes.text(farmer, "Address"));
        parts.add(place(places.getAsJsonArray("villages"), AppRoutes.text(farmer, "VillageId")));
        parts.add(place(places.getAsJsonArray("blocks"), AppRoutes.text(farmer, "BlockId")));
        parts.add(district != null ? AppRoutes.text(district, "DistrictName") : "");
        for (JsonObject state : AppRoutes.entries("states")) {
            if (AppRoutes.text(state, "StateId").equals(AppRoutes.text(farmer, "StateId"))) {
                parts.add(AppRoutes.text(state, "StateName"));
            }
        }
        parts.removeIf(String::isEmpty);
        return String.join(", ", parts) + "\nMob: " + AppRoutes.text(farmer, "Mobile");
    }

    private static String place(JsonArray places, String id) {
        for (JsonElement place : places) {
            if (AppRoutes.text(place.getAsJsonObject(), "Id").equals(id)) {
                return AppRoutes.text(place.getAsJsonObject(), "Name");
            }
        }
        return "";
    }
}
