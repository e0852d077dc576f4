/* Part of the backend stand-in (see Backend.java), not the real backend. */
package com.bririren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Browsing the catalogue and the product page: categories and their sub-categories, the products
 * of a category, of a brand and on offer, the kitchen garden's sub-categories, filters and
 * filtered products, a product's page for the district (details, images and videos, dealers,
 * reviews), and what a farmer sends from there: quotes, best-deal and expert-advice requests, and
 * the SMS to the farmer (the SMS gateway's path, reached through the backend setting). Products
 * come from data/catalogue.json, their pages from data/product_pages.json (by RecordID); what is
 * sent and the farmers' reviews are kept in the Store.
 */
final class CatalogueRoutes {

    /** The SMS gateway's path (the app calls it on the gateway's host, through the backend setting). */
    private static final String SMS_PATH = "API/WebSMS/Http/v1.0a/index.php";

    private static JsonObject pages;

    private CatalogueRoutes() {
    }

    static void register(Backend b) {
        b.route("api/Category/GetCategory", CatalogueRoutes::categories);
        b.route("api/Category/GetSubCategory", CatalogueRoutes::subCategories);
        b.route("api/KitchenGarden/GetSubCategory", CatalogueRoutes::kitchenGardenSubCategories);
        b.route("api/Product/GetCategoryWiseProduct", call -> productList(call, "ProductsApiReponse", "Product",
                product -> is(product, "CategoryID", call.param("CategoryId")) && is(product, "SubCategoryID", call.param("SubCategoryId"))));
        b.route("api/Product/GetOfferedProduct", CatalogueRoutes::offeredProducts);
        b.route("api/Brand/GetBrands", CatalogueRoutes::brands);
        b.route("api/Brand/GetBrandWiseCategory", CatalogueRoutes::brandCategories);
        b.route("api/Brand/GetBrandWiseProduct", call -> productList(call, "ProductsApiReponse", "Product",
                product -> is(product, "CategoryID", call.param("CategoryId")) && is(product, "BrandID", call.param("BrandId"))));
        b.route("api/KitchenGarden/GetFilterData", CatalogueRoutes::filterData);
        b.route("api/KitchenGarden/GetFilteredProductList", CatalogueRoutes::filteredProducts);
        b.route("api/Product/GetProductDetail", CatalogueRoutes::productDetail);
        b.route("api/Product/GetProductDetailByFarmerId", CatalogueRoutes::productDetail);
        b.route("api/Product/GetProductReviews", CatalogueRoutes::reviews);
        b.route("api/Product/InsertBestDeal", CatalogueRoutes::bestDeal);
        b.route("api/Product/InsertExpertAdvice", CatalogueRoutes::expertAdvice);
        b.route("api/Product/SubmitQuote", CatalogueRoutes::quote);
        b.route(SMS_PATH, CatalogueRoutes::sms);
    }

    // ---- Categories and product lists

    /** BZAppCatagory.BZFarmerAppCatagory: the categories (KGP=0: without the kitchen garden ones, 1: only those). */
    private static Object categories(Backend.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject category : AppRoutes.categoriesIn("0")) {
            if (call.param("KGP").isEmpty() || call.param("KGP").equals(AppRoutes.text(category, "isKGP_Category"))) {
                list.add(category);
            }
        }
        return AppRoutes.section("BZAppCatagory", "BZFarmerAppCatagory", list);
    }

    /** ProductsApiReponse.SubCategory: the sub-categories of CategoryId. */
    private static Object subCategories(Backend.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject subCategory : AppRoutes.entries("subCategories")) {
            if (AppRoutes.text(subCategory, "CategoryID").equals(call.param("CategoryId"))) {
                list.add(subCategory);
            }
        }
        return AppRoutes.section("ProductsApiReponse", "SubCategory", list);
    }

    /** BZAppSubCatagory.BZFarmerAppSubCatagory: the sub-categories of Categoryid as kitchen garden tiles. */
    private static Object kitchenGardenSubCategories(Backend.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject subCategory : AppRoutes.entries("subCategories")) {
            if (AppRoutes.text(subCategory, "CategoryID").equals(call.param("Categoryid"))) {
                JsonObject tile = new JsonObject();
                tile.addProperty("CategoryID", Integer.parseInt(AppRoutes.text(subCategory, "SubCategoryID")));
                tile.addProperty("CategoryName", AppRoutes.text(subCategory, "SubCategoryName"));
                tile.addProperty("CategoryHindi", AppRoutes.text(subCategory, "SubCategoryNameHindi"));
                tile.addProperty("isKGCategory", 1);
                tile.addProperty("ImageUrl", AppRoutes.text(subCategory, "ImageUrl"));
                list.add(tile);
            }
        }
        return AppRoutes.section("BZAppSubCatagory", "BZFarmerAppSubCatagory", list);
    }

    /** ProductsApiReponse.Product: the district's products sold below their MRP in CategoryId (all for 0), biggest discount first. */
    private static Object offeredProducts(Backend.Call call) {
        List<JsonObject> offers = new ArrayList<>();
        for (JsonObject product : AppRoutes.products(AppRoutes.districtOf(call))) {
            if (AppRoutes.discount(product) > 0 && is(product, "CategoryID", call.param("CategoryId"))) {
                offers.add(product);
            }
        }
        offers.sort(Comparator.comparingDouble(AppRoutes::discount).reversed());
        return AppRoutes.section("ProductsApiReponse", "Product", page(call, offers));
    }

    /** BZBrands.BZActiveBrands: the brands with at least ProdCount products. */
    private static Object brands(Backend.Call call) {
        JsonArray list = new JsonArray();
        for (JsonObject brand : AppRoutes.entries("brands")) {
            long count = AppRoutes.products("0").stream().filter(product -> is(product, "BrandID", AppRoutes.text(brand, "BrandID"))).count();
            if (count >= call.intParam("ProdCount")) {
                list.add(brand);
            }
        }
        return AppRoutes.section("BZBrands", "BZActiveBrands", list);
    }

    /** ProductsApiReponse.BrandCategory: the categories in which BrandId has products in the district. */
    private static Object brandCategories(Backend.Call call) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject product : AppRoutes.products(AppRoutes.districtOf(call))) {
            if (is(product, "BrandID", call.param("BrandId"))) {
                ids.add(AppRoutes.text(product, "CategoryID"));
            }
        }
        List<JsonObject> categories = new ArrayList<>();
        for (JsonObject category : AppRoutes.categoriesIn("0")) {
            if (ids.contains(AppRoutes.text(category, "CategoryID"))) {
                categories.add(category);
            }
        }
        return AppRoutes.section("ProductsApiReponse", "BrandCategory", page(call, categories));
    }

    /** {outer: {inner: [...]}}: the district's products that pass, one page (PageIndex, PageSize) of them. */
    private static Object productList(Backend.Call call, String outer, String inner, Predicate<JsonObject> passes) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject product : AppRoutes.products(AppRoutes.districtOf(call))) {
            if (passes.test(product)) {
                products.add(product);
            }
        }
        return AppRoutes.section(outer, inner, page(call, products));
    }

    /** Whether a field of the entry is the id asked for; an id of "" or "0" asks for all. */
    private static boolean is(JsonObject entry, String field, String id) {
        return id.isEmpty() || id.equals("0") || AppRoutes.text(entry, field).equals(id);
    }

    private static JsonArray page(Backend.Call call, List<JsonObject> entries) {
        int size = call.intParam("PageSize") > 0 ? call.intParam("PageSize") : entries.size();
        int from = Math.min(entries.size(), Math.max(0, call.intParam("PageIndex") - 1) * size);
        JsonArray list = new JsonArray();
        for (JsonObject entry : entries.subList(from, Math.min(entries.size(), from + size))) {
            list.add(entry);
        }
        return list;
    }

    // ---- Kitchen garden filters

    /** KGPApiReponse: the filters (kgFilters) with the values that products of KGP_CategoryId have. */
    private static Object filterData(Backend.Call call) {
        Set<Integer> values = new LinkedHashSet<>();
        for (JsonObject product : inKitchenGardenCategory(call.param("KGP_CategoryId"))) {
            for (JsonElement id : pageOf(product).getAsJsonArray("filterIds")) {
                values.add(id.getAsInt());
            }
        }
        JsonArray filters = new JsonArray();
        for (JsonElement element : pages().getAsJsonArray("kgFilters")) {
            JsonObject filter = element.getAsJsonObject().deepCopy();
            JsonArray shown = new JsonArray();
            for (JsonElement value : filter.getAsJsonArray("KGPSubCategory")) {
                if (values.contains(value.getAsJsonObject().get("KGP_SubCategoryId").getAsInt())) {
                    shown.add(value);
                }
            }
            filter.add("KGPSubCategory", shown);
            if (shown.size() > 0) {
                filters.add(filter);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", true);
        answer.add("KGPApiReponse", filters);
        return answer;
    }

    /**
     * KGPApiReponse.KGPResponse: the products of KGP_CategoryId that have, for each filter in
     * KGPCategory, one of its chosen values (KGPSubCategory).
     */
    private static Object filteredProducts(Backend.Call call) {
        JsonArray chosen = call.json().has("KGPCategory") ? call.json().getAsJsonArray("KGPCategory") : new JsonArray();
        JsonArray list = new JsonArray();
        for (JsonObject product : inKitchenGardenCategory(call.param("KGP_CategoryId"))) {
            boolean passes = true;
            for (JsonElement filter : chosen) {
                boolean any = false;
                for (JsonElement value : filter.getAsJsonObject().getAsJsonArray("KGPSubCategory")) {
                    any = any || pageOf(product).getAsJsonArray("filterIds").contains(value.getAsJsonObject().get("KGP_SubCategoryId"));
                }
                passes = passes && any;
            }
            if (passes) {
                list.add(product);
            }
        }
        return AppRoutes.section("KGPApiReponse", "KGPResponse", list);
    }

    /** The products whose sub-category (or category) is this kitchen garden category id. */
    private static List<JsonObject> inKitchenGardenCategory(String id) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject product : AppRoutes.products("0")) {
            if (AppRoutes.text(product, "SubCategoryID").equals(id) || AppRoutes.text(product, "CategoryID").equals(id)) {
                products.add(product);
            }
        }
        return products;
    }

    // ---- The product page

    /**
     * BZApiReponse: ProductDetails [the product of ProductId, named as shown (Hindi; English in
     * the kitchen garden), with IsDeliveryAvailable "1" when it is sold in DistrictId, its
     * Description (JSON text of its rows), seller, coupon and demo],
     * ImageUrlPath, VideoUrlPath and the district's DealerDetails (DistanceFromBuyer from lat/lon);
     * MSG [{Msg}] tells why it can't be delivered. Status false for an unknown product.
     */
    private static Object productDetail(Backend.Call call) {
        JsonObject product = AppRoutes.product(call.intParam("ProductId"));
        JsonObject answer = new JsonObject();
        if (product == null) {
            answer.addProperty("Status", false);
            return answer;
        }
        String districtId = AppRoutes.districtOf(call);
        JsonObject page = pageOf(product);
        boolean deliverable = AppRoutes.products(districtId).contains(product);

        JsonObject description = new JsonObject();
        boolean english = product.get("isKGP").getAsInt() == 1;
        description.addProperty("नाम", AppRoutes.text(product, english ? "ProductName" : "ProductHindiName"));
        description.addProperty("एमआरपी", AppRoutes.text(product, "MRP"));
        description.addProperty("ऑनलाइन मूल्य", AppRoutes.text(product, "OnlinePrice"));
        description.addProperty("वजन", AppRoutes.text(product, "UnitName"));
        description.addProperty("डिलवरी पर नकदी", AppRoutes.text(product, "COD"));
        description.addProperty(english ? "Discount" : "छुट", Math.round(AppRoutes.discount(product) * 100) + "%");
        for (String key : page.getAsJsonObject("attributes").keySet()) {
            description.add(key, page.getAsJsonObject("attributes").get(key));
        }

        JsonObject details = product.deepCopy();
        details.addProperty("IsDeliveryAvailable", deliverable ? "1" : "0");
        details.addProperty("Description", description.toString());
        details.addProperty("ProductName", AppRoutes.text(description, "नाम"));
        details.addProperty("Quantity", AppRoutes.text(product, "UnitName"));
        details.addProperty("BzProductId", product.get("ProductID").getAsInt());
        details.addProperty("SellerMobNo", AppRoutes.text(page, "SellerMobNo"));
        details.addProperty("CouponCode", AppRoutes.text(page, "CouponCode"));
        details.addProperty("IsDemoAvailable", page.has("IsDemoAvailable") ? page.get("IsDemoAvailable").getAsInt() : 0);
        JsonArray productDetails = new JsonArray();
        productDetails.add(details);

        JsonArray images = new JsonArray();
        for (JsonElement image : page.getAsJsonArray("images")) {
            JsonObject path = new JsonObject();
            path.add("ImagePath", image);
            images.add(path);
        }
        JsonArray dealers = new JsonArray();
        double lat = number(call.param("lat")), lon = number(call.param("lon"));
        for (JsonElement element : page.getAsJsonArray("dealers")) {
            JsonObject dealer = element.getAsJsonObject().deepCopy();
            if (AppRoutes.text(dealer, "DistrictId").equals(districtId)) {
                dealer.remove("DistrictId");
                dealer.addProperty("DistanceFromBuyer", lat == 0 && lon == 0 ? 0
                        : Math.round(AppRoutes.km(lat, lon, dealer.get("lat").getAsDouble(), dealer.get("long").getAsDouble()) * 10) / 10.0);
                dealers.add(dealer);
            }
        }

        JsonObject reponse = new JsonObject();
        reponse.add("ProductDetails", productDetails);
        reponse.add("ImageUrlPath", images);
        reponse.add("VideoUrlPath", page.getAsJsonArray("videos"));
        reponse.add("DealerDetails", dealers);
        JsonObject msg = new JsonObject();
        msg.addProperty("Msg", deliverable ? "" : dealers.size() > 0
                ? "यह उत्पाद आपके क्षेत्र में डिलीवर नहीं हो सकता, नीचे दिए गए विक्रेताओं से खरीदें"
                : "यह उत्पाद आपके क्षेत्र में डिलीवर नहीं हो सकता और यहाँ कोई विक्रेता नहीं है");
        JsonArray msgs = new JsonArray();
        msgs.add(msg);
        answer.addProperty("Status", true);
        answer.add("MSG", msgs);
        answer.add("BZApiReponse", reponse);
        return answer;
    }

    /** ProductReview.Review: the page's reviews, then the farmers' reviews kept in the Store, of BzProductId. */
    private static Object reviews(Backend.Call call) {
        JsonObject product = AppRoutes.product(call.intParam("BzProductId"));
        JsonArray list = new JsonArray();
        if (product != null) {
            List<JsonObject> reviews = new ArrayList<>();
            for (JsonElement review : pageOf(product).getAsJsonArray("reviews")) {
                reviews.add(review.getAsJsonObject());
            }
            reviews.addAll(Store.reviews(product.get("RecordID").getAsInt()));
            for (JsonObject review : reviews) {
                JsonObject row = review.deepCopy();
                row.addProperty("ProductName", AppRoutes.text(product, "ProductHindiName"));
                row.addProperty("ProductImagePath", AppRoutes.text(product, "ImagePath"));
                list.add(row);
            }
        }
        return AppRoutes.section("ProductReview", "Review", list);
    }

    // ---- What a farmer sends

    /**
     * Msg [{Msg}]: a best-deal request of BuyerID (MobileNo) to dealer SellerID for PackageID (the
     * product's RecordID) is passed on once; Status false for a dealer who does not sell it.
     */
    private static Object bestDeal(Backend.Call call) {
        JsonObject product = AppRoutes.product(call.intParam("PackageID"));
        JsonObject dealer = null;
        for (JsonElement element : product == null ? new JsonArray() : pageOf(product).getAsJsonArray("dealers")) {
            if (element.getAsJsonObject().get("dealerId").getAsInt() == call.intParam("SellerID")) {
                dealer = element.getAsJsonObject();
            }
        }
        JsonObject request = new JsonObject();
        for (String key : new String[]{"PackageID", "MobileNo", "BuyerID", "SellerID"}) {
            request.addProperty(key, call.param(key));
        }
        String text;
        if (dealer == null) {
            text = "यह विक्रेता यह उत्पाद नहीं बेचता";
        } else if (Store.submissions("bestDeal").contains(request)) {
            text = "आपका अनुरोध " + AppRoutes.text(dealer, "dealerName") + " के पास पहले से है";
        } else {
            Store.addSubmission("bestDeal", request);
            text = "आपका अनुरोध " + AppRoutes.text(dealer, "dealerName") + " को भेज दिया गया है, वे जल्द ही आपको "
                    + call.param("MobileNo") + " पर सबसे अच्छा भाव बताएंगे";
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("Msg", text);
        JsonArray msgs = new JsonArray();
        msgs.add(msg);
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", dealer != null);
        answer.add("Msg", msgs);
        return answer;
    }

    /** An expert-advice request (UserID, Mobile, Name, State, District, Source) is kept; Status false without a mobile number. */
    private static Object expertAdvice(Backend.Call call) {
        boolean kept = !call.param("Mobile").isEmpty();
        if (kept) {
            Store.addSubmission("expertAdvice", call.json());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", kept);
        return answer;
    }

    /**
     * A quote request (FarmerName, MobileNo, StateID, CategoryId, BzProductId, ModelNo,
     * QuotationPrice, DemoDate, TimeSlot) is kept when it names the farmer and a mobile number of
     * 8 or more digits; Success and Msg tell the outcome.
     */
    private static Object quote(Backend.Call call) {
        String name = call.param("FarmerName").trim();
        String mobile = call.param("MobileNo").replaceAll("\\D", "");
        JsonObject answer = new JsonObject();
        boolean kept = !name.isEmpty() && mobile.length() >= 8;
        answer.addProperty("Success", kept);
        if (kept) {
            Store.addSubmission("quote", call.json());
            answer.addProperty("Msg", "धन्यवाद " + name + ", आपका अनुरोध क्रमांक " + Store.submissions("quote").size()
                    + " दर्ज हो गया है। हमारे प्रतिनिधि " + mobile + " पर संपर्क करेंगे।");
        } else {
            answer.addProperty("Msg", "कृपया अपना नाम और सही मोबाइल नंबर दें");
        }
        return answer;
    }

    /** The SMS gateway: keeps the message (sender, to, message) it was asked to send. */
    private static Object sms(Backend.Call call) {
        JsonObject sms = new JsonObject();
        for (String key : new String[]{"sender", "to", "message"}) {
            sms.addProperty(key, call.param(key));
        }
        Store.addSubmission("sms", sms);
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("to", call.param("to"));
        answer.addProperty("reqid", Store.submissions("sms").size());
        return answer;
    }

    // ---- Helpers

    /** data/product_pages.json, read once. */
    private static synchronized JsonObject pages() {
        if (pages == null) {
            pages = Backend.data("product_pages");
        }
        return pages;
    }

    /** A product's page ({} parts filled in: attributes, images, videos, dealers, reviews, filterIds). */
    private static JsonObject pageOf(JsonObject product) {
        JsonElement stored = pages().getAsJsonObject("pages").get(AppRoutes.text(product, "RecordID"));
        JsonObject page = stored == null ? new JsonObject() : stored.getAsJsonObject().deepCopy();
        for (String list : new String[]{"images", "videos", "dealers", "reviews", "filterIds"}) {
            if (!page.has(list)) {
                page.add(list, new JsonArray());
            }
        }
        if (!page.has("attributes")) {
            page.add("attributes", new JsonObject());
        }
        if (page.getAsJsonArray("images").size() == 0) {
            page.getAsJsonArray("images").add(new JsonPrimitive(AppRoutes.text(product, "ImagePath")));
        }
        return page;
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
