package ixrelio.protocol;

import org.json.JSONObject;

/**
 * Facebook app, fan page and Twitter ids, and whether Facebook events are sent. Absent keys read as "", and enable as "false".
 */
public class PromoteInfoFacebook {

    public String enableAnalytic;
    public String AppID;
    public String FansID;
    public String TwitterID;

    PromoteInfoFacebook(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        enableAnalytic = json.optString("enableAnalytic", "false");
        AppID = json.optString("AppID", "");
        FansID = json.optString("FansID", "");
        TwitterID = json.optString("TwitterID", "");
    }
}
