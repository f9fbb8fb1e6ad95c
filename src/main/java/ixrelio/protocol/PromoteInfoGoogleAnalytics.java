package ixrelio.protocol;

import org.json.JSONObject;

/**
 * Google Analytics settings. Absent keys read as "", and enable as "false".
 */
public class PromoteInfoGoogleAnalytics {

    public String enable;
    public String TrackingCode;

    PromoteInfoGoogleAnalytics(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        enable = json.optString("enable", "false");
        TrackingCode = json.optString("TrackingCode", "");
    }
}
