package ixrelio.protocol;

import org.json.JSONObject;

/**
 * Twitter settings; none of them is read.
 */
public class PromoteInfoTwitter {

    PromoteInfoTwitter(JSONObject json) {
    }
}
