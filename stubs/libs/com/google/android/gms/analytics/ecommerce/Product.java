/* Stand-in for Google Analytics' ecommerce Product (not served here; an ad/analytics service that is
 * not rebuilt): the product fields a hit carries. */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    private final Map<String, String> fields = new HashMap<>();

    public Product setId(String id) {
        fields.put("id", id);
        return this;
    }

    public Product setName(String name) {
        fields.put("name", name);
        return this;
    }

    public Product setCategory(String category) {
        fields.put("category", category);
        return this;
    }

    /** The fields as hit parameters, each key starting with the given prefix. */
    public Map<String, String> toParams(String prefix) {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            params.put(prefix + field.getKey(), field.getValue());
        }
        return params;
    }
}
