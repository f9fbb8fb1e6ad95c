package ixrelio.protocol;

import org.json.JSONObject;

/**
 * Whether the login banner is shown. Absent keys read as "", and enable as "false".
 */
public class PromoteInfoBanner {

    public String enable;

    PromoteInfoBanner(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        enable = json.optString("enable", "false");
    }
}
