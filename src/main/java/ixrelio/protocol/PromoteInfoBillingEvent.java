/*
 * Turns the "List" array of a JSON object into a list of strings, taking toString() of each
 * element; a null object leaves purchaseGapList null rather than empty.
 */
package ixrelio.protocol;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ixrelio.common.GtLog;

public class PromoteInfoBillingEvent {

    public List<String> purchaseGapList;

    PromoteInfoBillingEvent(JSONObject json) {

        if (json == null) {

            purchaseGapList = null;
        }
        else {

            JSONArray arr = (JSONArray) json.opt("List");
            purchaseGapList = new ArrayList<>();
            try {

                for (int i=0; i<arr.length(); ++i) {
                    
                    purchaseGapList.add(arr.get(i).toString());
                }
            }
            catch (JSONException ex) {
                // Entries read before the failing element stay in the list, so a parse error
                // yields a partial list, not an empty one.
                GtLog.w("Gtv3", ex.getMessage());
            }
        }
    }
}
