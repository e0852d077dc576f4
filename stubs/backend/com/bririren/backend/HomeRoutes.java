/* Part of the backend stand-in (see Backend.java), not the real backend. */
package com.bririren.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * The home screens' own calls besides their structure (AppRoutes): the product search and the
 * farmer's question when no advice is at hand (from the home screens' dialog and from the web
 * page's order dialog). Questions are kept in the Store (kind "question").
 */
final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(Backend b) {
        b.route("api/Product/Search", HomeRoutes::search);
        b.route("api/Query/PostQuestion", HomeRoutes::question);
        b.route("api/Query/PostWebQuestion", HomeRoutes::question);
    }

    /**
     * Status and ProductsApiReponse.Product: the products of the farmer's district whose names
     * (product, brand, category; Hindi or English) hold every word of SearchText.
     */
    private static Object search(Backend.Call call) {
        String text = call.param("SearchText").trim().toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonObject product : AppRoutes.products(AppRoutes.homeDistrictOf(call))) {
            JsonObject category = AppRoutes.category(AppRoutes.text(product, "CategoryID"));
            String names = String.join(" ", AppRoutes.text(product, "ProductName"),
                    AppRoutes.text(product, "ProductHindiName"), AppRoutes.text(product, "BrandName"),
                    category != null ? AppRoutes.text(category, "CategoryName") : "",
                    category != null ? AppRoutes.text(category, "CategoryHindi") : "").toLowerCase(Locale.ROOT);
            boolean matches = !text.isEmpty();
            for (String word : text.split("\\s+")) {
                matches = matches && names.contains(word);
            }
            if (matches) {
                found.add(product);
            }
        }
        JsonObject products = new JsonObject();
        products.add("Product", found);
        JsonObject answer = new JsonObject();
        answer.addProperty("Status", true);
        answer.add("ProductsApiReponse", products);
        return answer;
    }

    /** success and msg: a question (contact, question, deviceId) is kept when it has a 10 digit number and a text. */
    private static Object question(Backend.Call call) {
        String contact = call.param("contact").trim();
        String question = call.param("question").trim();
        JsonObject answer = new JsonObject();
        if (!contact.matches("\\d{10}")) {
            answer.addProperty("success", false);
            answer.addProperty("msg", "कृपया 10 अंकों का सही मोबाइल नंबर डालें");
        } else if (question.isEmpty()) {
            answer.addProperty("success", false);
            answer.addProperty("msg", "कृपया अपना सवाल लिखें");
        } else {
            JsonObject kept = new JsonObject();
            kept.addProperty("contact", contact);
            kept.addProperty("question", question);
            kept.addProperty("deviceId", call.param("deviceId"));
            Store.addSubmission("question", kept);
            answer.addProperty("success", true);
            answer.addProperty("msg", "आपका सवाल मिल गया है, हमारे विशेषज्ञ जल्द ही आपसे संपर्क करेंगे");
        }
        return answer;
    }
}
