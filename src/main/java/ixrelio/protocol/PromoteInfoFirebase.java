package ixrelio.protocol;

import org.json.JSONObject;

/**
 * Firebase Analytics settings. Absent keys read as "", and enable as "false".
 */
public class PromoteInfoFirebase {

    public String enable;

    PromoteInfoFirebase(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        enable = json.optString("enable", "false");
    }
}
