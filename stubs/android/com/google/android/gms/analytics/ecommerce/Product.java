/* Stand-in for Google Analytics: a product of an ecommerce hit. */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class Product {
    private final Map<String, String> map = new HashMap<>();

    public Product setId(String id) {
        map.put("&pr1id", id);
        return this;
    }

    public Product setName(String name) {
        map.put("&pr1nm", name);
        return this;
    }

    public Product setCategory(String category) {
        map.put("&pr1ca", category);
        return this;
    }

    public Product setPrice(double price) {
        map.put("&pr1pr", Double.toString(price));
        return this;
    }

    public Product setQuantity(int quantity) {
        map.put("&pr1qt", Integer.toString(quantity));
        return this;
    }

    /**
     * Keys always carry index 1, where the real one is numbered when added.
     */
    public Map<String, String> toMap() {
        return map;
    }
}
