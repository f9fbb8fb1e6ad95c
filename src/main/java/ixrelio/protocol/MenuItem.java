package ixrelio.protocol;

import org.json.JSONObject;

/**
 * A floating-menu entry. Option 0 is the logo (param: its scale, 60 for 100%), 1 the close entry,
 * 2 the Facebook community, 3 a GT page and 4 a browser page (param: the address).
 */
public class MenuItem extends ImageItem {
    private int option;
    private String opParam;
    private String displayName;

    MenuItem(JSONObject json) {
        super(json);
        option = json.optInt("option");
        opParam = json.optString("param");
        displayName = json.optString("name");
    }

    public int getOption() {
        return option;
    }

    public String getOpParam() {
        return opParam;
    }

    public String getDisplayName() {
        return displayName;
    }
}
