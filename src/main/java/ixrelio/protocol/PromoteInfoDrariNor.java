package ixrelio.protocol;

import org.json.JSONObject;

/**
 * Whether the GT server receives analytics. Absent keys read as "", and enable as "false".
 */
public class PromoteInfoDrariNor {

    public String enable;

    PromoteInfoDrariNor(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        enable = json.optString("enable", "false");
    }
}
