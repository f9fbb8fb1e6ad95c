package ixrelio.protocol;

import org.json.JSONObject;

/**
 * KTPlay settings; none of them is read.
 */
public class PromoteInfoKTPlay {

    PromoteInfoKTPlay(JSONObject json) {
    }
}
