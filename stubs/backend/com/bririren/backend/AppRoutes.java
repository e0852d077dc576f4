/* Part of the backend stand-in (see Backend.java), not the real backend. */
package com.bririren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start and the home screen: the operator's headers page, the update check, the device
 * registration, the drawer menu, the main categories, the home screen's structure and the
 * sections it hands out, and the cart (its count and lines). Answers come from
 * data/catalogue.json, the request and the Store; the menu, main categories and structure are for
 * the district of the device registered last when the request names none. The catalogue helpers
 * here (catalogue, products, product, served...) are for the other areas too.
 */
final class AppRoutes {

    /** The home screen sections answered from the request's URL, by section name. */
    private static final Map<String, String> SECTION_PATHS = Map.of(
            "category_product", "api/Home/GetCategoryProducts",
            "top_brands", "api/Home/GetTopBrands",
            "today_offers", "api/Home/GetTodayOffers",
            "c_banner", "api/Home/GetCarouselBanners",
            "c_promo_banner", "api/Home/GetPromoBanners",
            "top_selling_prod_list", "api/Home/GetTopSellingProducts",
            "track_order", "api/Home/GetTrackOrder");

    /** How many products the top selling strip shows. */
    private static final int TOP_SELLING_COUNT = 8;

    /** How far (km) a device may be from a district's centre to be placed in it. */
    private static final double DISTRICT_RADIUS_KM = 100;

    private static JsonObject catalogue;

    private AppRoutes() {
    }

    static void register(Backend b) {
        b.route("bzhd/headers.aspx", call -> headers(b, call));
        b.route("api/App/CheckForUpdate", AppRoutes::checkForUpdate);
        b.route("api/App/UpdateDevice", AppRoutes::updateDevice);
        b.route("api/App/GetMenuItems", AppRoutes::menuItems);
        b.route("api/Category/GetMainCategory", AppRoutes::mainCategories);
        b.route("api/App/GetAppStructure", call -> appStructure(b, call));
        b.route(SECTION_PATHS.get("category_product"), AppRoutes::categoryProducts);
        b.route(SECTION_PATHS.get("top_brands"), AppRoutes::topBrands);
        b.route(SECTION_PATHS.get("today_offers"), AppRoutes::todayOffers);
        b.route(SECTION_PATHS.get("c_banner"), call -> banners(call, "carousel", "BZAppBanner", "BZProductBanner"));
        b.route(SECTION_PATHS.get("c_promo_banner"), call -> banners(call, "promo", "BZBanner", "BzBanner"));
        b.route(SECTION_PATHS.get("top_selling_prod_list"), AppRoutes::topSelling);
        b.route(SECTION_PATHS.get("track_order"), AppRoutes::trackOrder);
        b.route("api/Cart/GetCartItems", AppRoutes::cartItems);
    }

    // ---- Start

    /**
     * The operator's header echo page, as text. The stand-in has no operator network: the number
     * is only there when the request names one in an x-msisdn parameter (Call hands out no request
     * headers), as 91 and ten digits.
     */
    private static Object headers(Backend b, Backend.Call call) {
        StringBuilder text = new StringBuilder();
        text.append("HTTP_HOST : ").append(b.url().replaceFirst("^http://", "").replaceFirst("/$", "")).append("\r\n");
        text.append("HTTP_CONNECTION : Keep-Alive\r\n");
        String msisdn = call.param("x-msisdn").replaceAll("\\D", "");
        if (msisdn.length() == 10) {
            msisdn = "91" + msisdn;
        }
        if (msisdn.length() == 12) {
            text.append("MSISDN : ").append(msisdn).append("\r\n");
        }
        return text.toString();
    }

    /** objStatus: the request's Data.appVersion below the minimum is a forced update, below the latest an optional one. */
    private static Object checkForUpdate(Backend.Call call) {
        JsonObject app = catalogue().getAsJsonObject("app");
        JsonObject status = new JsonObject();
        long version = versionOf(call);
        status.addProperty("status", version > 0);
        boolean isUpdate = version > 0 && version < app.get("latestVersionCode").getAsLong();
        status.addProperty("isUpdate", isUpdate);
        status.addProperty("forceUpdate", version > 0 && version < app.get("minimumVersionCode").getAsLong());
        status.addProperty("features", isUpdate ? text(app, "features") : "");
        JsonObject answer = new JsonObject();
        answer.add("objStatus", status);
        return answer;
    }

    /**
     * Registers the device (Data: deviceId, mobile, gcmId, imei, lat, longitude, districtId,
     * stateId, appVersion) and answers its district and state (the one sent, else the one its
     * position lies in, else "0"), the cache version, the search suggestions and the update flags.
     */
    private static Object updateDevice(Backend.Call call) {
        JsonObject app = catalogue().getAsJsonObject("app");
        JsonObject data = requestData(call);
        String districtId = known(text(data, "districtId"));
        if (districtId.equals("0")) {
            districtId = districtAt(number(data, "lat"), number(data, "longitude"));
        }
        JsonObject district = district(districtId);
        String stateId = district != null ? text(district, "StateId") : known(text(data, "stateId"));
        String cacheVersion = text(app, "cacheVersion");
        String sentCacheVersion = call.param("cacheVersion");

        JsonObject registration = data.deepCopy();
        registration.addProperty("districtId", districtId);
        registration.addProperty("stateId", stateId);
        registration.addProperty("cacheVersion", sentCacheVersion);
        String deviceId = text(data, "deviceId").isEmpty() ? text(data, "imei") : text(data, "deviceId");
        if (!deviceId.isEmpty()) {
            Store.registerDevice(deviceId, registration);
        }

        long version = versionOf(call);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", true);
        answer.addProperty("districtId", districtId);
        answer.addProperty("stateId", stateId);
        answer.addProperty("cacheVersion", cacheVersion);
        answer.addProperty("isUpdated", !cacheVersion.equals(sentCacheVersion));
        answer.add("suggestionList", suggestions());
        answer.addProperty("normalUpdate", version > 0 && version < app.get("latestVersionCode").getAsLong()
                && version >= app.get("minimumVersionCode").getAsLong());
        answer.addProperty("forceUpdate", version > 0 && version < app.get("minimumVersionCode").getAsLong());
        return answer;
    }

    /** The names a farmer may search for: products (Hindi and English) and categories. */
    private static JsonArray suggestions() {
        Set<String> names = new LinkedHashSet<>();
        for (JsonObject product : entries("products")) {
            names.add(text(product, "ProductHindiName"));
            names.add(text(product, "ProductName"));
        }
        for (JsonObject category : entries("categories")) {
            names.add(text(category, "CategoryHindi"));
        }
        names.remove("");
        JsonArray list = new JsonArray();
        for (String name : names) {
            JsonObject suggestion = new JsonObject();
            suggestion.addProperty("suggest", name);
            list.add(suggestion);
        }
        return list;
    }

    // ---- Drawer menu and main categories

    /**
     * ShareMsg and BZReponse: [0] SarkariYojana [{WebsiteURL}], Location [{DistrictId, StateId}]
     * and BZLeftMenu (the menu's categories that have something in the district); [1] the
     * district's weather (Temperature, Image, icon_image; empty when the district is not known).
     */
    private static Object menuItems(Backend.Call call) {
        JsonObject app = catalogue().getAsJsonObject("app");
        String districtId = homeDistrictOf(call);

        JsonObject menu = new JsonObject();
        JsonArray sarkariYojana = new JsonArray();
        JsonObject yojana = new JsonObject();
        yojana.addProperty("WebsiteURL", text(app, "SarkariYojanaUrl"));
        sarkariYojana.add(yojana);
        menu.add("SarkariYojana", sarkariYojana);
        menu.add("Location", location(districtId));
        JsonArray rows = new JsonArray();
        List<JsonObject> shown = categoriesIn(districtId);
        for (JsonElement id : catalogue().getAsJsonObject("menu").getAsJsonArray("categoryIds")) {
            JsonObject category = category(id.getAsString());
            if (category == null || !shown.contains(category)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("MenuId", Integer.parseInt(text(category, "CategoryID")));
            row.addProperty("MenuName", text(category, "CategoryName"));
            row.addProperty("MenuHindiName", text(category, "CategoryHindi"));
            row.addProperty("ImageUrl", text(category, "ImageUrl"));
            row.addProperty("MenuUrl", "");
            row.addProperty("tractorURL", text(category, "tractorURL"));
            row.addProperty("isKGCategory", category.get("isKGP_Category").getAsInt());
            rows.add(row);
        }
        menu.add("BZLeftMenu", rows);

        JsonObject weather = null;
        for (JsonObject entry : entries("weather")) {
            if (text(entry, "DistrictId").equals(districtId)) {
                weather = entry.deepCopy();
            }
        }
        if (weather == null) {
            weather = new JsonObject();
            weather.addProperty("DistrictId", districtId);
            weather.addProperty("Temperature", "");
            weather.addProperty("Image", "");
            weather.addProperty("icon_image", "");
        }

        JsonArray reponse = new JsonArray();
        reponse.add(menu);
        reponse.add(weather);
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", true);
        answer.addProperty("ShareMsg", text(app, "ShareMsg"));
        answer.add("BZReponse", reponse);
        return answer;
    }

    /** Category.Category: [{CategoryId, Categoryname, CategoryHindi, isKGP_Category, App_Image}]. */
    private static Object mainCategories(Backend.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject category : categoriesIn(homeDistrictOf(call))) {
            JsonObject item = new JsonObject();
            item.addProperty("CategoryId", Integer.parseInt(text(category, "CategoryID")));
            item.addProperty("Categoryname", text(category, "CategoryName"));
            item.addProperty("CategoryHindi", text(category, "CategoryHindi"));
            item.addProperty("isKGP_Category", category.get("isKGP_Category").getAsInt());
            item.addProperty("App_Image", text(category, "ImageUrl"));
            list.add(item);
        }
        JsonObject categories = new JsonObject();
        categories.add("Category", list);
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", true);
        answer.add("Category", categories);
        return answer;
    }

    // ---- Home screen structure and sections

    /**
     * Status, Location [{DistrictId, StateId}] and BZApiReponse.BZFarmerAppServices: the home
     * sections in SeqNo order, each section that loads its data with an ApiUrl on this backend
     * (its own address, b.url()) for the district; banners only where what they open is there. A
     * district that is not served gets Status false (the no-service screen); an unknown one ("0")
     * is served.
     */
    private static Object appStructure(Backend b, Backend.Call call) {
        String districtId = homeDistrictOf(call);
        JsonObject answer = new JsonObject();
        answer.add("Location", location(districtId));
        if (!served(districtId)) {
            answer.addProperty("Status", false);
            answer.addProperty("Message", "आपके क्षेत्र में अभी सेवा उपलब्ध नहीं है");
            return answer;
        }
        List<JsonObject> sections = entries("homeSections");
        sections.sort(Comparator.comparingInt(section -> Integer.parseInt(text(section, "SeqNo"))));
        JsonArray services = new JsonArray();
        for (JsonObject section : sections) {
            JsonObject service = section.deepCopy();
            String name = text(section, "SectionName");
            if (name.equals("banner")) {
                if (!bannerOpensSomething(text(section, "BannerlType"), text(section, "CategoryId"), "", districtId)) {
                    continue;
                }
                if (text(section, "BannerlType").equals("offer_product")) {
                    service.addProperty("BannerLoadDataUrl",
                            b.url() + "api/Product/GetOfferedProduct?Version=1&DistrictId=" + districtId + "&CategoryId=");
                }
            } else {
                service.addProperty("ApiUrl", b.url() + SECTION_PATHS.get(name) + "?Version=1&DistrictId=" + districtId);
            }
            services.add(service);
        }
        JsonObject reponse = new JsonObject();
        reponse.add("BZFarmerAppServices", services);
        answer.addProperty("Status", true);
        answer.add("BZApiReponse", reponse);
        return answer;
    }

    /** BZAppCatagory.BZFarmerAppCatagory: the district's categories as tiles {Id, Name, EngName, ImgUrl, IsKGCategory}. */
    private static Object categoryProducts(Backend.Call call) {
        JsonArray tiles = new JsonArray();
        for (JsonObject category : categoriesIn(districtOf(call))) {
            tiles.add(tile(Integer.parseInt(text(category, "CategoryID")), text(category, "CategoryHindi"),
                    text(category, "CategoryName"), text(category, "ImageUrl"), category.get("isKGP_Category").getAsInt()));
        }
        return section("BZAppCatagory", "BZFarmerAppCatagory", tiles);
    }

    /** BZBrands.BZActiveBrands: the brands with products in the district, best selling first, as tiles. */
    private static Object topBrands(Backend.Call call) {
        List<JsonObject> products = products(districtOf(call));
        List<JsonObject> brands = new ArrayList<>();
        for (JsonObject brand : entries("brands")) {
            if (sales(products, brand) > 0) {
                brands.add(brand);
            }
        }
        brands.sort(Comparator.comparingInt((JsonObject brand) -> sales(products, brand)).reversed());
        JsonArray tiles = new JsonArray();
        for (JsonObject brand : brands) {
            tiles.add(tile(Integer.parseInt(text(brand, "BrandID")), text(brand, "BrandNameHindi"),
                    text(brand, "BrandName"), text(brand, "ImageUrl"), 0));
        }
        return section("BZBrands", "BZActiveBrands", tiles);
    }

    private static int sales(List<JsonObject> products, JsonObject brand) {
        int sales = 0;
        for (JsonObject product : products) {
            if (text(product, "BrandID").equals(text(brand, "BrandID"))) {
                sales += product.get("SalesCount").getAsInt();
            }
        }
        return sales;
    }

    /** ProductsApiReponse.Product: the district's products sold below their MRP, biggest discount first. */
    private static Object todayOffers(Backend.Call call) {
        List<JsonObject> offers = new ArrayList<>();
        for (JsonObject product : products(districtOf(call))) {
            if (discount(product) > 0) {
                offers.add(product);
            }
        }
        offers.sort(Comparator.comparingDouble(AppRoutes::discount).reversed());
        return section("ProductsApiReponse", "Product", array(offers));
    }

    /** The share of the MRP taken off by the online price (0 when none). */
    static double discount(JsonObject product) {
        double mrp = product.get("MRP").getAsDouble();
        double price = Double.parseDouble(text(product, "OnlinePrice"));
        return mrp > 0 && price < mrp ? (mrp - price) / mrp : 0;
    }

    /** TrendsProductsApiReponse.TrendsProducts: the district's best selling products (by SalesCount). */
    private static Object topSelling(Backend.Call call) {
        List<JsonObject> products = products(districtOf(call));
        products.sort(Comparator.comparingInt((JsonObject product) -> product.get("SalesCount").getAsInt()).reversed());
        return section("TrendsProductsApiReponse", "TrendsProducts",
                array(products.subList(0, Math.min(TOP_SELLING_COUNT, products.size()))));
    }

    /** Banners of one place (carousel or promo) whose target is there in the district, as {outer: {inner: [...]}}. */
    private static Object banners(Backend.Call call, String place, String outer, String inner) {
        String districtId = districtOf(call);
        List<JsonObject> banners = new ArrayList<>();
        for (JsonObject banner : entries("banners")) {
            if (text(banner, "Place").equals(place) && (!banner.get("IsClickable").getAsBoolean()
                    || bannerOpensSomething(text(banner, "bannerCategory"), text(banner, "CategoryId"),
                    text(banner, "ProductId"), districtId))) {
                banners.add(banner);
            }
        }
        return section(outer, inner, array(banners));
    }

    /** Whether a banner of this kind leads somewhere in the district (a product, a category's products, offers). */
    private static boolean bannerOpensSomething(String kind, String categoryId, String productId, String districtId) {
        if (!kind.equals("product") && !kind.equals("kitchen_garden") && !kind.equals("offer_product")) {
            return true;
        }
        for (JsonObject product : products(districtId)) {
            boolean opens = kind.equals("product") ? text(product, "RecordID").equals(productId)
                    : kind.equals("kitchen_garden") ? text(product, "CategoryID").equals(categoryId)
                    : discount(product) > 0;
            if (opens) {
                return true;
            }
        }
        return false;
    }

    /** OrderTrack: the orders of the UserId (none when the request names no user). */
    private static Object trackOrder(Backend.Call call) {
        JsonArray orders = new JsonArray();
        for (JsonObject order : Store.orders(call.param("UserId"))) {
            orders.add(order);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", true);
        answer.add("OrderTrack", orders);
        return answer;
    }

    private static JsonObject tile(int id, String name, String engName, String imgUrl, int isKGCategory) {
        JsonObject tile = new JsonObject();
        tile.addProperty("Id", id);
        tile.addProperty("Name", name);
        tile.addProperty("EngName", engName);
        tile.addProperty("ImgUrl", imgUrl);
        tile.addProperty("IsKGCategory", isKGCategory);
        return tile;
    }

    /** {"Status":true, outer:{inner:list}}: the shape of the server's list answers ({"Status":false} for no list). */
    static JsonObject section(String outer, String inner, JsonArray list) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", list != null);
        if (list != null) {
            JsonObject wrapper = new JsonObject();
            wrapper.add(inner, list);
            answer.add(outer, wrapper);
        }
        return answer;
    }

    // ---- Cart

    /**
     * The UserId's cart: ItemCount (its lines, as text; null when empty) and CartApiReponse.Items,
     * each line the catalogue entry with BzProductId (its RecordID), PackageId and Quantity in
     * place of ProductID, PackageID and quantity, which the app renames back.
     */
    private static Object cartItems(Backend.Call call) {
        JsonArray items = new JsonArray();
        for (Map.Entry<Integer, Integer> line : Store.cart(call.param("UserId")).entrySet()) {
            JsonObject product = product(line.getKey());
            if (product == null) {
                continue;
            }
            JsonObject item = product.deepCopy();
            item.remove("ProductID");
            item.remove("PackageID");
            item.addProperty("BzProductId", line.getKey());
            item.add("PackageId", product.get("PackageID"));
            item.addProperty("Quantity", line.getValue());
            items.add(item);
        }
        JsonObject cart = new JsonObject();
        cart.add("Items", items);
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", true);
        answer.add("ItemCount", items.size() > 0 ? new JsonPrimitive(String.valueOf(items.size())) : JsonNull.INSTANCE);
        answer.add("CartApiReponse", cart);
        return answer;
    }

    // ---- The catalogue, for every area

    /** data/catalogue.json, read once. Read only: deepCopy an entry before changing it. */
    static synchronized JsonObject catalogue() {
        if (catalogue == null) {
            catalogue = Backend.data("catalogue");
        }
        return catalogue;
    }

    /** The entries of a top-level list of the catalogue (a new list of the shared entries). */
    static List<JsonObject> entries(String list) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement entry : catalogue().getAsJsonArray(list)) {
            entries.add(entry.getAsJsonObject());
        }
        return entries;
    }

    /** The catalogue entry with this RecordID, or null. */
    static JsonObject product(int recordId) {
        for (JsonObject product : entries("products")) {
            if (product.get("RecordID").getAsInt() == recordId) {
                return product;
            }
        }
        return null;
    }

    /**
     * The products sold in a district: those whose DistrictIds name it (all served districts when
     * absent); every product for "0" (not known); none where the shop does not serve.
     */
    static List<JsonObject> products(String districtId) {
        List<JsonObject> products = new ArrayList<>();
        if (!served(districtId)) {
            return products;
        }
        for (JsonObject product : entries("products")) {
            if (districtId.equals("0") || !product.has("DistrictIds")
                    || product.getAsJsonArray("DistrictIds").contains(new JsonPrimitive(districtId))) {
                products.add(product);
            }
        }
        return products;
    }

    /** The categories, in SeqNo order, that have products in the district or open a web page (tractorURL). */
    static List<JsonObject> categoriesIn(String districtId) {
        List<JsonObject> products = products(districtId);
        List<JsonObject> categories = new ArrayList<>();
        for (JsonObject category : entries("categories")) {
            boolean stocked = false;
            for (JsonObject product : products) {
                stocked = stocked || text(product, "CategoryID").equals(text(category, "CategoryID"));
            }
            if (stocked || !text(category, "tractorURL").isEmpty()) {
                categories.add(category);
            }
        }
        categories.sort(Comparator.comparingInt(category -> category.get("SeqNo").getAsInt()));
        return categories;
    }

    static JsonObject category(String categoryId) {
        for (JsonObject category : entries("categories")) {
            if (text(category, "CategoryID").equals(categoryId)) {
                return category;
            }
        }
        return null;
    }

    static JsonObject district(String districtId) {
        for (JsonObject district : entries("districts")) {
            if (text(district, "DistrictId").equals(districtId)) {
                return district;
            }
        }
        return null;
    }

    /** Whether the shop serves the district; "0" (not known yet) counts as served. */
    static boolean served(String districtId) {
        return districtId.equals("0")
                || catalogue().getAsJsonArray("servedDistrictIds").contains(new JsonPrimitive(districtId));
    }

    /** [{DistrictId, StateId, DistrictName, StateName}] of a district ("0" and "0" when not known). */
    static JsonArray location(String districtId) {
        JsonObject district = district(districtId);
        JsonObject location = new JsonObject();
        location.addProperty("DistrictId", districtId);
        location.addProperty("StateId", district != null ? text(district, "StateId") : "0");
        location.addProperty("DistrictName", district != null ? text(district, "DistrictName") : "");
        String stateName = "";
        for (JsonObject state : entries("states")) {
            if (district != null && text(state, "StateId").equals(text(district, "StateId"))) {
                stateName = text(state, "StateName");
            }
        }
        location.addProperty("StateName", stateName);
        JsonArray list = new JsonArray();
        list.add(location);
        return list;
    }

    /** The district whose centre is nearest to a position (within DISTRICT_RADIUS_KM), else "0". */
    static String districtAt(double latitude, double longitude) {
        String nearest = "0";
        double best = DISTRICT_RADIUS_KM;
        if (latitude == 0 && longitude == 0) {
            return nearest;
        }
        for (JsonObject district : entries("districts")) {
            double km = km(latitude, longitude, district.get("Latitude").getAsDouble(), district.get("Longitude").getAsDouble());
            if (km < best) {
                best = km;
                nearest = text(district, "DistrictId");
            }
        }
        return nearest;
    }

    /** The distance between two places, in km (flat-earth, good for a district's size). */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double north = (lat1 - lat2) * 110.57;
        double east = (lon1 - lon2) * 111.32 * Math.cos(Math.toRadians(lat1));
        return Math.hypot(north, east);
    }

    // ---- Requests

    /**
     * The district of the home screen's calls (drawer menu, main categories, structure, search),
     * which name none: the request's district, else that of the device registered last.
     */
    static String homeDistrictOf(Backend.Call call) {
        String districtId = districtOf(call);
        JsonObject device = Store.lastDevice();
        return districtId.equals("0") && device != null ? known(text(device, "districtId")) : districtId;
    }

    /** The request's district: a DistrictId parameter, else the JSON body's Data.districtId; "0" when neither. */
    static String districtOf(Backend.Call call) {
        String districtId = call.param("DistrictId");
        if (districtId.isEmpty()) {
            districtId = text(requestData(call), "districtId");
        }
        return known(districtId);
    }

    private static String known(String id) {
        id = id.trim();
        return id.isEmpty() || id.equalsIgnoreCase("null") ? "0" : id;
    }

    /** The JSON body's "Data" object ({} when there is none). */
    private static JsonObject requestData(Backend.Call call) {
        for (Map.Entry<String, JsonElement> field : call.json().entrySet()) {
            if (field.getKey().equalsIgnoreCase("Data") && field.getValue().isJsonObject()) {
                return field.getValue().getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The app's version code: Data.appVersion, else an appVersion parameter; 0 when absent. */
    private static long versionOf(Backend.Call call) {
        String version = text(requestData(call), "appVersion");
        if (version.isEmpty()) {
            version = call.param("appVersion");
        }
        try {
            return Long.parseLong(version.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A field as text; "" when absent or null. */
    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double number(JsonObject object, String key) {
        try {
            return Double.parseDouble(text(object, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonArray array(List<JsonObject> entries) {
        JsonArray array = new JsonArray();
        for (JsonObject entry : entries) {
            array.add(entry);
        }
        return array;
    }
}
