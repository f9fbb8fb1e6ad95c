package ixrelio.protocol;

import org.json.JSONObject;

/**
 * AppsFlyer settings. Absent keys read as "", and enable as "false".
 */
public class PromoteInfoAppsFly {

    public String enable;
    public String AppsFlyerKey;

    PromoteInfoAppsFly(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        enable = json.optString("enable", "false");
        AppsFlyerKey = json.optString("AppsFlyerKey", "");
    }
}
