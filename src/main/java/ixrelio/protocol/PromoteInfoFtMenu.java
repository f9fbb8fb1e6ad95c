package ixrelio.protocol;

import org.json.JSONObject;

/**
 * Whether the floating menu is offered. Absent keys read as "", and enable as "false".
 */
public class PromoteInfoFtMenu {

    public String enable;

    PromoteInfoFtMenu(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        enable = json.optString("enable", "false");
    }
}
