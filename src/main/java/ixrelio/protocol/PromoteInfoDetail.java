/*
 * Splits one promotion-configuration JSON object into per-service section objects, handing each
 * section constructor the sub-object stored under its key. All parsing happens in the constructor;
 * afterwards the public fields only hold the built sections. Some JSON keys differ from the field
 * names, so the key strings in the constructor are the reference for the wire format.
 */
package ixrelio.protocol;

import org.json.JSONObject;

public class PromoteInfoDetail {
    
    public PromoteInfoShare Shares;
    public PromoteInfoFacebook Facebook;
    public PromoteInfoAppsFly AppsFlyer;
    public PromoteInfoGameAnalytics GameAnalytics;
    public PromoteInfoGoogleAnalytics GoogleAnalytics;
    public PromoteInfoGoogleAdWords AdWords;
    public PromoteInfoDrariNor DrariNor;
    public PromoteInfoFirebase Firebase;
    public PromoteInfoTwitter Twitter;
    public PromoteInfoUpdateNotify UpdateNotify;
    public PromoteInfoKTPlay KTPlay;
    public PromoteInfoFtMenu FtMenu;
    public PromoteInfoBanner Banner;
    public PromoteInfoBillingEvent billingEvent;

    /**
     * Requires a non-null detail. optJSONObject returns null when a key is missing or holds
     * something other than an object, so each section constructor must cope with a null argument
     * for an absent section.
     */
    public PromoteInfoDetail(JSONObject detail){

        Shares          = new PromoteInfoShare(detail.optJSONObject("Shares"));
        Facebook        = new PromoteInfoFacebook(detail.optJSONObject("Facebook"));
        AppsFlyer       = new PromoteInfoAppsFly(detail.optJSONObject("AppsFlyer"));
        GameAnalytics   = new PromoteInfoGameAnalytics(detail.optJSONObject("GameAnalytics"));
        GoogleAnalytics = new PromoteInfoGoogleAnalytics(detail.optJSONObject("GoogleAnalytics"));
        AdWords         = new PromoteInfoGoogleAdWords(detail.optJSONObject("AdWords"));
        DrariNor      = new PromoteInfoDrariNor(detail.optJSONObject("DrariNor"));
        Firebase        = new PromoteInfoFirebase(detail.optJSONObject("Firebase"));
        Twitter         = new PromoteInfoTwitter(detail.optJSONObject("Twitter"));
        UpdateNotify    = new PromoteInfoUpdateNotify(detail.optJSONObject("UpdateNotify"));
        KTPlay          = new PromoteInfoKTPlay(detail.optJSONObject("KTPlay"));
        // The floating menu is read from the key "FloatingMenu", not "FtMenu".
        FtMenu          = new PromoteInfoFtMenu(detail.optJSONObject("FloatingMenu"));
        Banner          = new PromoteInfoBanner(detail.optJSONObject("Banner"));
        // Billing events come from the key "WhaleEvent"; when it is absent, billingEvent still
        // exists but its purchaseGapList is null.
        billingEvent    = new PromoteInfoBillingEvent(detail.optJSONObject("WhaleEvent"));
    }
}
