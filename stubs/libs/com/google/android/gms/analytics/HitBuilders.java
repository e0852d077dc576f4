/* Stand-in for Google Analytics' HitBuilders (not served here; an ad/analytics service that is not
 * rebuilt): each builder gathers its hit's parameters into the map that build() returns. */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

public class HitBuilders {

    public static class ScreenViewBuilder {
        private final List<Product> products = new ArrayList<>();
        private final Map<String, List<Product>> impressions = new LinkedHashMap<>();
        private ProductAction productAction;

        public ScreenViewBuilder addImpression(Product product, String impressionList) {
            List<Product> list = impressions.get(impressionList);
            if (list == null) {
                list = new ArrayList<>();
                impressions.put(impressionList, list);
            }
            list.add(product);
            return this;
        }

        public ScreenViewBuilder addProduct(Product product) {
            products.add(product);
            return this;
        }

        public ScreenViewBuilder setProductAction(ProductAction action) {
            productAction = action;
            return this;
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            // The hit type is stored under the key hitType, unlike Google Analytics, whose
            // builders put it under the Measurement Protocol key &t.
            hit.put("hitType", "screenview");
            for (int i = 0; i < products.size(); i++) {
                // Product keys are spelled out here, such as product1.id, where Google Analytics
                // uses short keys such as &pr1id.
                hit.putAll(products.get(i).toParams("product" + (i + 1) + "."));
            }
            int listIndex = 1;
            for (Map.Entry<String, List<Product>> entry : impressions.entrySet()) {
                String prefix = "impressionList" + listIndex + ".";
                hit.put(prefix + "name", entry.getKey());
                for (int i = 0; i < entry.getValue().size(); i++) {
                    hit.putAll(entry.getValue().get(i).toParams(prefix + "product" + (i + 1) + "."));
                }
                listIndex++;
            }
            if (productAction != null) {
                hit.putAll(productAction.toParams());
            }
            return hit;
        }
    }

    public static class EventBuilder {
        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put("hitType", "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put("label", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
