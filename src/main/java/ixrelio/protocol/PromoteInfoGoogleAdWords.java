package ixrelio.protocol;

import org.json.JSONObject;

/**
 * AdWords conversion id and the labels of its conversions. Absent keys read as "", and enable as "false".
 */
public class PromoteInfoGoogleAdWords {

    public String enable;
    public String trackingID;
    public String Install;
    public String First;
    public String InApp;
    public String New;

    PromoteInfoGoogleAdWords(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        enable = json.optString("enable", "false");
        trackingID = json.optString("trackingID", "");
        Install = json.optString("Install", "");
        First = json.optString("First", "");
        InApp = json.optString("InApp", "");
        New = json.optString("New", "");
    }
}
