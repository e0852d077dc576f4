/* Part of the backend stand-in (see Backend.java), not the real backend. */
package com.bririren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The farmer's account: login by mobile number (a new number becomes a new farmer, a known one
 * gets its farmer back, as LoginDetailModel's keys), the saved address (GetAddress answers
 * Status and BZAppFarmerAddress in AddressItem's keys; UpdateAccountInfo saves what the address
 * form sends and answers Success and Msg), seller registration (once per mobile number; Status and
 * Msg), the farmer's coupons for products sold in the district (Status and
 * ResellerCouponDetails.BZUserCouponCount) and his deal alerts (Status and
 * BuyerDealDetails.BuyerDealAlert). Known farmers, with their roles, addresses, coupons and
 * alerts, come from data/account.json; what farmers do while it runs is kept here.
 */
final class AccountRoutes {

    /** The keys of an AddressItem, in the address answer; ids are numbers, the rest text. */
    private static final String[] ADDRESS_KEYS = {"FarmerName", "FatherName", "Email", "MobNo", "AlternateMobNo",
            "StateID", "StateName", "DistrictID", "DistrictName", "BlockID", "BlockName", "VillageID", "VillageName",
            "NearByVillage", "Address", "Landmark", "Pincode"};

    /** Per FarmerID: the farmer (login keys, and his Address, Coupons and Alerts when he has them). */
    private static Map<String, JsonObject> farmers;
    /** Per user: the other farmer whose address he saved last (an affiliate buying for him). */
    private static final Map<String, String> SAVED_FOR = new HashMap<>();
    /** The mobile numbers registered as sellers. */
    private static final Set<String> SELLERS = new HashSet<>();

    private AccountRoutes() {
    }

    static void register(Backend b) {
        b.route("api/Farmer/Login", AccountRoutes::login);
        b.route("api/Farmer/GetAddress", AccountRoutes::address);
        b.route("api/Farmer/UpdateAccountInfo", AccountRoutes::updateAccountInfo);
        b.route("api/Farmer/RegisterAsSeller", AccountRoutes::registerAsSeller);
        b.route("api/Farmer/GetUserCouponDetails", AccountRoutes::coupons);
        b.route("api/Farmer/GetNotifications", AccountRoutes::alerts);
    }

    /**
     * MobileNumber (ten digits): the farmer with that number, made when there is none, with
     * FarmerExist, LoginType, BzShareUrl and Status "1". Another number gets Status "0" only.
     */
    private static synchronized Object login(Backend.Call call) {
        String mobile = call.param("MobileNumber").trim();
        JsonObject answer = new JsonObject();
        if (!mobile.matches("\\d{10}")) {
            answer.addProperty("Status", "0");
            return answer;
        }
        JsonObject farmer = null;
        int lastId = 0;
        for (JsonObject known : farmers().values()) {
            farmer = AppRoutes.text(known, "MobileNumber").equals(mobile) ? known : farmer;
            lastId = Math.max(lastId, Integer.parseInt(AppRoutes.text(known, "FarmerID")));
        }
        answer.addProperty("FarmerExist", farmer != null ? "1" : "0");
        if (farmer == null) {
            farmer = new JsonObject();
            farmer.addProperty("FarmerID", String.valueOf(lastId + 1));
            farmer.addProperty("MobileNumber", mobile);
            farmer.addProperty("FirstName", "");
            farmer.addProperty("LastName", "");
            farmer.addProperty("UserRole", "Farmer");
            farmers().put(AppRoutes.text(farmer, "FarmerID"), farmer);
        }
        for (Map.Entry<String, JsonElement> field : farmer.entrySet()) {
            if (field.getValue().isJsonPrimitive()) {
                answer.add(field.getKey(), field.getValue());
            }
        }
        answer.addProperty("LoginType", "Mobile");
        answer.addProperty("BzShareUrl", AppRoutes.text(Backend.data("account"), "shareUrl") + AppRoutes.text(farmer, "FarmerID"));
        answer.addProperty("Status", "1");
        return answer;
    }

    /**
     * FarmerID: his saved address, or the one he saved last for another farmer (an affiliate's
     * order goes there); a farmer without one gets his name and number and empty fields.
     */
    private static synchronized Object address(Backend.Call call) {
        String userId = call.param("FarmerID");
        JsonObject farmer = farmers().get(SAVED_FOR.getOrDefault(userId, userId));
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", farmer != null);
        if (farmer != null && farmer.has("Address")) {
            answer.add("BZAppFarmerAddress", farmer.get("Address").deepCopy());
        } else if (farmer != null) {
            JsonObject empty = new JsonObject();
            for (String key : ADDRESS_KEYS) {
                if (key.endsWith("ID")) {
                    empty.addProperty(key, 0);
                } else {
                    empty.addProperty(key, "");
                }
            }
            empty.addProperty("FarmerName", AppRoutes.text(farmer, "FirstName"));
            empty.addProperty("MobNo", AppRoutes.text(farmer, "MobileNumber"));
            answer.add("BZAppFarmerAddress", empty);
        }
        return answer;
    }

    /**
     * The address form (FarmerId, userid, Fname, FatherName, Email, Mobile, AlternateMobNo,
     * StateId, DistrictId, BlockId, VillageId, NearByVillage, Address, Landmark, PinCode) becomes
     * FarmerId's address, with the names of its places; Fname becomes his name.
     */
    private static synchronized Object updateAccountInfo(Backend.Call call) {
        String farmerId = call.param("FarmerId");
        JsonObject farmer = farmers().get(farmerId);
        JsonObject answer = new JsonObject();
        answer.addProperty("Success", farmer != null);
        if (farmer == null) {
            answer.addProperty("Msg", "किसान का खाता नहीं मिला");
            return answer;
        }
        JsonObject address = new JsonObject();
        address.addProperty("FarmerName", call.param("Fname"));
        address.addProperty("FatherName", call.param("FatherName"));
        address.addProperty("Email", call.param("Email"));
        address.addProperty("MobNo", call.param("Mobile"));
        address.addProperty("AlternateMobNo", call.param("AlternateMobNo"));
        String districtId = call.param("DistrictId");
        JsonObject district = AppRoutes.district(districtId);
        address.addProperty("StateID", call.intParam("StateId"));
        address.addProperty("StateName", name(AppRoutes.catalogue().getAsJsonArray("states"), "StateId", call.param("StateId"), "StateName"));
        address.addProperty("DistrictID", call.intParam("DistrictId"));
        address.addProperty("DistrictName", district != null ? AppRoutes.text(district, "DistrictName") : "");
        address.addProperty("BlockID", call.intParam("BlockId"));
        address.addProperty("BlockName", name(Backend.data("places").getAsJsonArray("blocks"), "Id", call.param("BlockId"), "Name"));
        address.addProperty("VillageID", call.intParam("VillageId"));
        address.addProperty("VillageName", name(Backend.data("places").getAsJsonArray("villages"), "Id", call.param("VillageId"), "Name"));
        address.addProperty("NearByVillage", call.param("NearByVillage"));
        address.addProperty("Address", call.param("Address"));
        address.addProperty("Landmark", call.param("Landmark"));
        address.addProperty("Pincode", call.param("PinCode"));
        farmer.add("Address", address);
        farmer.addProperty("FirstName", call.param("Fname"));
        String userId = call.param("userid");
        if (userId.equals(farmerId)) {
            SAVED_FOR.remove(userId);
        } else {
            SAVED_FOR.put(userId, farmerId);
        }
        answer.addProperty("Msg", "आपकी जानकारी सेव हो गई है");
        return answer;
    }

    /** The address form with ShopName and gstTin: registers the Mobile as a seller, once. */
    private static synchronized Object registerAsSeller(Backend.Call call) {
        boolean registered = SELLERS.add(call.param("Mobile").trim());
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", registered);
        answer.addProperty("Msg", registered
                ? call.param("ShopName") + " का विक्रेता पंजीकरण हो गया है, हमारी टीम जल्द ही संपर्क करेगी"
                : "इस मोबाइल नंबर से विक्रेता पंजीकरण पहले ही हो चुका है");
        return answer;
    }

    /** FarmerId's coupons on products sold in the Districtid, each with the product's name, image and package. */
    private static synchronized Object coupons(Backend.Call call) {
        JsonObject farmer = farmers().get(call.param("FarmerId"));
        String districtId = AppRoutes.districtOf(call);
        List<JsonObject> sold = AppRoutes.products(districtId);
        JsonArray list = new JsonArray();
        for (JsonObject coupon : entries(farmer, "Coupons")) {
            JsonObject product = AppRoutes.product(coupon.get("RecordId").getAsInt());
            if (sold.contains(product)) {
                JsonObject item = coupon.deepCopy();
                item.addProperty("PhindName", AppRoutes.text(product, "ProductHindiName"));
                item.addProperty("ImagePath", AppRoutes.text(product, "ImagePath"));
                item.addProperty("PackageId", AppRoutes.text(product, "PackageID"));
                item.addProperty("DistrictID", districtId);
                list.add(item);
            }
        }
        JsonObject details = new JsonObject();
        details.add("BZUserCouponCount", list);
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", farmer != null);
        answer.add("ResellerCouponDetails", details);
        return answer;
    }

    /** FarmerId's deal alerts, each with the product's name, unit and image. */
    private static synchronized Object alerts(Backend.Call call) {
        JsonObject farmer = farmers().get(call.param("FarmerId"));
        JsonArray list = new JsonArray();
        for (JsonObject alert : entries(farmer, "Alerts")) {
            JsonObject product = AppRoutes.product(alert.get("RecordId").getAsInt());
            JsonObject item = alert.deepCopy();
            item.addProperty("ProductName", AppRoutes.text(product, "ProductName"));
            item.addProperty("UnitName", AppRoutes.text(product, "UnitName"));
            item.addProperty("ImagePath", AppRoutes.text(product, "ImagePath"));
            list.add(item);
        }
        JsonObject details = new JsonObject();
        details.add("BuyerDealAlert", list);
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", farmer != null);
        answer.add("BuyerDealDetails", details);
        return answer;
    }

    /** The farmers, first those of data/account.json. */
    private static Map<String, JsonObject> farmers() {
        if (farmers == null) {
            farmers = new LinkedHashMap<>();
            for (JsonElement farmer : Backend.data("account").getAsJsonArray("farmers")) {
                farmers.put(AppRoutes.text(farmer.getAsJsonObject(), "FarmerID"), farmer.getAsJsonObject());
            }
        }
        return farmers;
    }

    /** A list of the farmer's (none when he is not known or has none). */
    private static List<JsonObject> entries(JsonObject farmer, String list) {
        List<JsonObject> entries = new ArrayList<>();
        if (farmer != null && farmer.has(list)) {
            for (JsonElement entry : farmer.getAsJsonArray(list)) {
                entries.add(entry.getAsJsonObject());
            }
        }
        return entries;
    }

    /** The name of the place whose idKey is id; "" when there is none. */
    private static String name(JsonArray places, String idKey, String id, String nameKey) {
        for (JsonElement place : places) {
            if (AppRoutes.text(place.getAsJsonObject(), idKey).equals(id)) {
                return AppRoutes.text(place.getAsJsonObject(), nameKey);
            }
        }
        return "";
    }
}
