package ixrelio.protocol;

import org.json.JSONObject;

/**
 * The newest package version and the page it is downloaded from. Absent keys read as "", and enable as "false".
 */
public class PromoteInfoUpdateNotify {

    public String Version;
    public String DownloadURL;

    PromoteInfoUpdateNotify(JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        Version = json.optString("Version", "0");
        DownloadURL = json.optString("DownloadURL", "");
    }
}
