/* Part of the backend stand-in (see Backend.java), not the real backend. */
package com.bririren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The advisory (Jankari): animals, their breeds and lifecycle steps, crops, their breeds and
 * stages, the crop plans farmers send (sowing date and farm area, kept per farmer and crop while
 * the stand-in runs), and the questions and tips by category. Data from data/advisory.json; the
 * products of a step are catalogue entries (by RecordID) sold in the request's district.
 */
final class AdvisoryRoutes {

    private static JsonObject advisory;

    /** FarmerId|CropId -> the plan sent {FarmingDuration, FarmArea}. */
    private static final Map<String, JsonObject> PLANS = new ConcurrentHashMap<>();

    private AdvisoryRoutes() {
    }

    static void register(Backend b) {
        b.route("api/Advisory/GetAnimalNames", AdvisoryRoutes::animalNames);
        b.route("api/Advisory/GetAnimalBreed", AdvisoryRoutes::animalBreeds);
        b.route("api/Advisory/GetAnimalLifecycle", AdvisoryRoutes::animalLifecycle);
        b.route("api/Advisory/GetCrop", AdvisoryRoutes::crops);
        b.route("api/Advisory/GetCropBreed", AdvisoryRoutes::cropBreeds);
        b.route("api/Advisory/GetCropStages", AdvisoryRoutes::cropStages);
        b.route("api/Advisory/GetCropPopPopup", AdvisoryRoutes::cropPlan);
        b.route("api/Advisory/GetFAQCategoryList", AdvisoryRoutes::categories);
        b.route("api/Advisory/GetFAQ", call -> byCategory("faq", "BZFAQ", call.param("MainCategoryId")));
        b.route("api/Advisory/GetFAQList", call -> byCategory("faq", "BZFAQ", categoryId(call.param("Name"))));
        b.route("api/Advisory/GetTips", call -> byCategory("tips", "BZTips", call.param("MainCategoryId")));
        b.route("api/Advisory/GetTipsData", call -> byCategory("tips", "BZTips", categoryId(call.param("Name"))));
    }

    // ---- Animals

    /** BZApiReponse.GetBZLiveStock: every animal {LiveStockId, LiveStockName, LiveStockNameHindi, ImageUrl, BreedId (its first)}. */
    private static Object animalNames(Backend.Call call) {
        JsonArray animals = new JsonArray();
        for (JsonObject animal : list(advisory(), "animals")) {
            JsonObject row = fields(animal, "LiveStockId", "LiveStockName", "LiveStockNameHindi", "ImageUrl");
            row.add("BreedId", list(animal, "breeds").get(0).get("BreedId"));
            animals.add(row);
        }
        return AppRoutes.section("BZApiReponse", "GetBZLiveStock", animals);
    }

    /** BZApiReponse.BZLiveStockBreed: the breeds of the LiveStockId (Status false for an unknown animal). */
    private static Object animalBreeds(Backend.Call call) {
        JsonObject animal = find(list(advisory(), "animals"), "LiveStockId", call.param("LiveStockId"));
        return AppRoutes.section("BZApiReponse", "BZLiveStockBreed", animal == null ? null : animal.getAsJsonArray("breeds"));
    }

    /**
     * LiveStockResults for LiveStockID and BreedId: the animal's and breed's names, IsMilk and
     * MilkQuantity (the MilkAmount asked for, else the breed's usual amount; 0 for a breed not
     * kept for milk), and BALLiveStock, the steps (milk steps only for a milk breed) with the
     * district's products. Status false when the breed is not one of the animal's.
     */
    private static Object animalLifecycle(Backend.Call call) {
        JsonObject animal = find(list(advisory(), "animals"), "LiveStockId", call.param("LiveStockID"));
        JsonObject breed = animal == null ? null : find(list(animal, "breeds"), "BreedId", call.param("BreedId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", breed != null);
        if (breed == null) {
            return answer;
        }
        boolean milk = breed.get("IsMilk").getAsBoolean();
        int milkQuantity = !milk ? 0 : call.intParam("MilkAmount") > 0 ? call.intParam("MilkAmount") : breed.get("MilkAmount").getAsInt();
        JsonObject results = fields(animal, "LiveStockId", "LiveStockNameHindi", "ImageUrl");
        results.add("BreedName", breed.get("BreedNameHindi"));
        results.addProperty("IsMilk", milk);
        results.addProperty("MilkQuantity", milkQuantity);
        JsonArray steps = new JsonArray();
        for (JsonObject step : list(animal, "steps")) {
            if (milk || !step.has("milk")) {
                steps.add(step(step, AppRoutes.districtOf(call), String.valueOf(milkQuantity)));
            }
        }
        results.add("BALLiveStock", steps);
        answer.add("LiveStockResults", results);
        return answer;
    }

    // ---- Crops

    /** BZApiReponse.CropList: every crop {CropID, CropName, CropNameHindi, ImageUrl}. */
    private static Object crops(Backend.Call call) {
        JsonArray crops = new JsonArray();
        for (JsonObject crop : list(advisory(), "crops")) {
            crops.add(fields(crop, "CropID", "CropName", "CropNameHindi", "ImageUrl"));
        }
        return AppRoutes.section("BZApiReponse", "CropList", crops);
    }

    /** BZApiReponse.CropBreed: the breeds of the CropId (Status false for an unknown crop). */
    private static Object cropBreeds(Backend.Call call) {
        JsonObject crop = find(list(advisory(), "crops"), "CropID", call.param("CropId"));
        return AppRoutes.section("BZApiReponse", "CropBreed", crop == null ? null : crop.getAsJsonArray("breeds"));
    }

    /**
     * Results for the CropId: its name, image and video (VideoUrl), the FarmerId's plan for it
     * (FarmingDuration, FarmArea; "" when none was sent) and BZStageCrop, the stages with the
     * district's products. Status false for an unknown crop.
     */
    private static Object cropStages(Backend.Call call) {
        JsonObject crop = find(list(advisory(), "crops"), "CropID", call.param("CropId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", crop != null);
        if (crop == null) {
            return answer;
        }
        JsonObject plan = PLANS.getOrDefault(call.param("FarmerId") + "|" + call.param("CropId"), new JsonObject());
        JsonObject results = fields(crop, "CropID", "CropNameHindi", "ImageUrl");
        results.addProperty("VideoUrl", "https://youtu.be/" + AppRoutes.text(crop, "VideoId"));
        results.addProperty("FarmingDuration", AppRoutes.text(plan, "FarmingDuration"));
        results.addProperty("FarmArea", AppRoutes.text(plan, "FarmArea"));
        JsonArray stages = new JsonArray();
        for (JsonObject stage : list(crop, "stages")) {
            stages.add(step(stage, AppRoutes.districtOf(call), ""));
        }
        results.add("BZStageCrop", stages);
        answer.add("Results", results);
        return answer;
    }

    /**
     * Keeps the FarmerId's plan for the CropId (FarmingDuration: the sowing date, FarmArea: acres)
     * and answers BZApiReponse.Msg. Status false, and nothing kept, for an unknown crop or a
     * missing date or area.
     */
    private static Object cropPlan(Backend.Call call) {
        JsonObject crop = find(list(advisory(), "crops"), "CropID", call.param("CropId"));
        String date = call.param("FarmingDuration").trim();
        String area = call.param("FarmArea").trim();
        boolean kept = crop != null && !date.isEmpty() && !area.isEmpty();
        JsonObject reponse = new JsonObject();
        if (kept) {
            JsonObject plan = new JsonObject();
            plan.addProperty("FarmingDuration", date);
            plan.addProperty("FarmArea", area);
            PLANS.put(call.param("FarmerId") + "|" + call.param("CropId"), plan);
            reponse.addProperty("Msg", AppRoutes.text(crop, "CropNameHindi") + ": " + date + " की बुवाई, " + area
                    + " \u090f\u0915\u095c — जानकारी सहेज ली गई");
        } else {
            reponse.addProperty("Msg", crop == null ? "फसल नहीं मिली" : "बुवाई की तारीख और खेत का रकबा भरें");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", kept);
        answer.add("BZApiReponse", reponse);
        return answer;
    }

    /** A step or stage as StepsDto: {milk} in its text is the milk quantity; Products: its RecordIDs sold in the district (null when none is). */
    private static JsonObject step(JsonObject entry, String districtId, String milkQuantity) {
        JsonObject step = fields(entry, "ID", "Name", "ImageUrl");
        step.addProperty("Description", AppRoutes.text(entry, "Description").replace("{milk}", milkQuantity));
        step.addProperty("VideoUrl", "");
        step.addProperty("IsShow", false);
        List<JsonObject> sold = AppRoutes.products(districtId);
        JsonArray products = new JsonArray();
        for (JsonElement id : entry.getAsJsonArray("Products")) {
            JsonObject product = AppRoutes.product(id.getAsInt());
            if (sold.contains(product)) {
                products.add(product);
            }
        }
        step.add("Products", products.size() > 0 ? products : null);
        return step;
    }

    // ---- Questions and tips

    /** BZAppCatagory.BZFarmerAppCatagory: the categories {CategoryID, CategoryName, CategoryHindi}. */
    private static Object categories(Backend.Call call) {
        return AppRoutes.section("BZAppCatagory", "BZFarmerAppCatagory", advisory().getAsJsonArray("categories"));
    }

    /** The CategoryID of a category name (any case); "-" when there is none. */
    private static String categoryId(String name) {
        for (JsonObject category : list(advisory(), "categories")) {
            if (AppRoutes.text(category, "CategoryName").equalsIgnoreCase(name.trim())) {
                return AppRoutes.text(category, "CategoryID");
            }
        }
        return "-";
    }

    /** BZReponse.<key>: the entries of the category ("0" or none: all); Status false when there are none. */
    private static Object byCategory(String kind, String key, String categoryId) {
        JsonArray entries = new JsonArray();
        for (JsonObject entry : list(advisory(), kind)) {
            if (categoryId.isEmpty() || categoryId.equals("0") || AppRoutes.text(entry, "CategoryID").equals(categoryId)) {
                JsonObject row = entry.deepCopy();
                row.addProperty("IsShow", false);
                entries.add(row);
            }
        }
        return AppRoutes.section("BZReponse", key, entries.size() > 0 ? entries : null);
    }

    // ---- Helpers

    private static synchronized JsonObject advisory() {
        if (advisory == null) {
            advisory = Backend.data("advisory");
        }
        return advisory;
    }

    private static List<JsonObject> list(JsonObject parent, String key) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement entry : parent.getAsJsonArray(key)) {
            entries.add(entry.getAsJsonObject());
        }
        return entries;
    }

    private static JsonObject find(List<JsonObject> entries, String key, String id) {
        for (JsonObject entry : entries) {
            if (AppRoutes.text(entry, key).equals(id.trim())) {
                return entry;
            }
        }
        return null;
    }

    private static JsonObject fields(JsonObject entry, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            copy.add(key, entry.get(key));
        }
        return copy;
    }
}
