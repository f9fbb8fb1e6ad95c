/*
 * Builds menu entries from a JSON array, skipping non-object elements; a null array gives an empty
 * list.
 */
package ixrelio.protocol;

import org.json.JSONArray;

public class MenuList extends ImageItemList<MenuItem> {

    public MenuList(JSONArray items) {
        for (int i = 0; items != null && i < items.length(); ++i) {
            if (items.optJSONObject(i) != null) {
                add(new MenuItem(items.optJSONObject(i)));
            }
        }
    }
}
