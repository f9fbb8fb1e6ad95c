/*
 * Reads the signing key and the product list from a server message. With a null message the key
 * stays empty and there are no products, which isValid reports as invalid.
 */
package ixrelio.protocol;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The Google Play products of the game and the key their purchases are signed with.
 */
public class PayInfo {
    private String key = "";
    private List<ProductInfo> products = new ArrayList<>();

    public PayInfo(JSONObject message) {
        if (message == null) {
            return;
        }
        key = message.optString("key", "");
        JSONArray list = message.optJSONArray("products");
        for (int i = 0; list != null && i < list.length(); ++i) {
            JSONObject p = list.optJSONObject(i);
            if (p != null) {
                // Missing money, point and extra read as "0", and a missing pid as "". Elements
                // that are not objects are skipped.
                products.add(new ProductInfo(p.optString("pid"), p.optString("money", "0"), p.optString("point", "0"), p.optString("extra", "0")));
            }
        }
    }

    public boolean isValid() {
        return !key.isEmpty() && !products.isEmpty();
    }

    public ProductInfo findProduct(String productId) {
        for (ProductInfo p : products) {
            // Returns the first product with that id; no match, or a null id, gives null.
            if (p.productId.equals(productId)) {
                return p;
            }
        }
        return null;
    }

    public String getKey() {
        return key;
    }
}
