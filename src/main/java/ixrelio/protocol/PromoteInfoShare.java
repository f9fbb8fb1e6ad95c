package ixrelio.protocol;

import org.json.JSONObject;

/**
 * Share settings. Absent keys read as "", and enable as "false".
 */
public class PromoteInfoShare {

    public String Currency;

    PromoteInfoShare(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        Currency = json.optString("Currency", "");
    }
}
