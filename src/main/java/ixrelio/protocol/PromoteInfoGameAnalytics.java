package ixrelio.protocol;

import org.json.JSONObject;

/**
 * GameAnalytics settings. Absent keys read as "", and enable as "false".
 */
public class PromoteInfoGameAnalytics {

    public String enable;
    public String GameKey;
    public String SecretKey;

    PromoteInfoGameAnalytics(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        enable = json.optString("enable", "false");
        GameKey = json.optString("GameKey", "");
        SecretKey = json.optString("SecretKey", "");
    }
}
