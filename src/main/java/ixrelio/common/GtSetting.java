/*
 * Process-wide configuration built once from the manifest: init reads the game code, channel,
 * proxy flag and package version and fills a map of service URLs keyed by Opt. The instance lives
 * in a static field, so init must succeed before setAes or any getter that reads it, since they
 * dereference it directly. Some static flags and device ids sit beside it and work without init.
 */
package ixrelio.common;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class GtSetting {

    private String gameCode;
    private int packageVersion;
    private Channel channel;
    private boolean testing;
    private boolean changePath = false;
    private static GtSetting ins;

    /**
     * Read through get(Opt); holds the game code, the service URLs and, after setAes, the AES key,
     * IV and MD5 values.
     */
    private Map<Opt, String> data = new HashMap<Opt, String>();

    //紀錄ＧＡ用數據是否允許使用
    private static boolean canUseGALog = false;

    //紀錄選單是否可開啟
    private static boolean canOpenMenu = true;

    //紀錄是否要發送安裝數據
    public static boolean canSendInstall = true;

    /**
     * "-1" means not yet known; checkSend returns true only after both ids have been replaced.
     */
    public static String AfUid = "-1";
    public static String advid = "-1";
    public static int w_int = 0;
    public static int h_int = 0;

    //從Manifest檔取得資料
    public static Bundle getBundle(Activity act) {
        return AndroidUtility.getMetaData(act);
    }

    public static void setAes(String aesKey, String aesIv, String md5Key) {
        ins.data.put(Opt.MD5_KEY, md5Key);
        ins.data.put(Opt.AES_IV, aesIv);
        ins.data.put(Opt.AES_KEY, aesKey);
        GtLog.i(Const.LOG_TAG, "GtSetting: create complete");
    }

    public static void init(Activity act, boolean isTesting) {
        GtLog.i(Const.LOG_TAG, "GtSetting init");
        // A successful init is final: later calls stop here and keep the first testing flag. A
        // failed call leaves ins null, so a later call can try again.
        if (ins != null) return;

        String channelName;
        String gameCode;

        Bundle bundle = AndroidUtility.getMetaData(act);
        gameCode = bundle.getString("gt.gameCode");
        channelName = bundle.getString("gt.gameChannel");

        // The reset runs before validation, so a rejected manifest still clears both values; an
        // already initialised instance skips it.
        w_int = 0;
        h_int = 0;

        if (TextUtils.isEmpty(gameCode)) {
            GtLog.e(Const.LOG_TAG, "GtSetting Error: check gt.gameCode in manifest !!");
            return;
        }

        if (TextUtils.isEmpty(channelName)) {
            GtLog.e(Const.LOG_TAG, "GtSetting Error: check gt.gameChannel in manifest !!");
            return;
        }

        ins = new GtSetting();

        ins.testing = isTesting;

        //從manifest取得代理
        ins.changePath = bundle.getBoolean("gt.reverseProxy");

        // Channel names are compared without regard to case; any other value discards the new
        // instance, so the setting stays uninitialised.
        if (channelName.equalsIgnoreCase("google_play")) {
            ins.channel = Channel.GOOGLE_PLAY;
        } else if (channelName.equalsIgnoreCase("ixrelio_official")) {
            ins.channel = Channel.IXRELIO_OFFICIAL;
        } else {
            GtLog.e(Const.LOG_TAG, "GtSetting Error: invalid gt.gameChannel in manifest " + channelName);
            ins = null;
            return;
        }

        ins.gameCode = gameCode;
        // Bundle.getInt returns 0 when gt.packageVersion is absent.
        ins.packageVersion = bundle.getInt("gt.packageVersion");
        ins.data.put(Opt.GAME_CODE, gameCode);

        //若開啟代理，要把url的prefix改變
        String loginPrefix = "https://login.portal.example/";
        String depositPrefix = "https://deposit.portal.example/";
        String dmPrefix = "https://dm.portal.example/";
        // Example with game code abc: the proxy flag adds -abc after the service name in each
        // host. Testing then replaces only the login and deposit hosts with alpha ones, so the
        // analytics host keeps the form the proxy flag chose.
        if (ins.changePath) {
            loginPrefix = "https://login-" + gameCode + ".portal.example/";
            depositPrefix = "https://deposit-" + gameCode + ".portal.example/";
            dmPrefix = "https://dm-" + gameCode + ".portal.example/";
        }

        //測試環境改成alpha
        if (ins.testing) {
            loginPrefix = "https://login-alpha.portal.example/";
            depositPrefix = "https://deposit-alpha.portal.example/";
        }

        // Each URL is a prefix plus a fixed path, so changing a prefix moves every endpoint of
        // that service at once.
        ins.data.put(Opt.URL_GET_PROMOTE_INFO, loginPrefix + "m_get_promo_info.shtml");
        ins.data.put(Opt.URL_LOGIN, loginPrefix + "MobileStartV8.shtml");
        ins.data.put(Opt.URL_FACEBOOK_LOGIN, loginPrefix + "MobileLoginFBV8.shtml");
        ins.data.put(Opt.URL_GOOGLE_LOGIN, loginPrefix + "MobileGoogleLoginActionV8.shtml");
        ins.data.put(Opt.URL_SERVICE, loginPrefix + "sdkServiceV8.shtml");
        ins.data.put(Opt.URL_APK_BILLING, depositPrefix + "apkBillingV8.shtml");
        ins.data.put(Opt.URL_START_PURCHASE, depositPrefix + "mobile/startPurchase.shtml");
        ins.data.put(Opt.URL_GOOGLE_BILLING_GET_PAY_INFO, depositPrefix + "m_get_pay_info.shtml");
        ins.data.put(Opt.URL_PAY, depositPrefix + "mobile/finishPurchase.shtml");
        ins.data.put(Opt.URL_FB_COMMUNITY, loginPrefix + "fbCommStartV8.shtml");
        ins.data.put(Opt.URL_ONEKEY_CAPTURE, loginPrefix + "mobile/MobileOneKeyCaptureV8.shtml");
        ins.data.put(Opt.URL_ANALYTIC_INSTALL, dmPrefix + "InstallRec");
        ins.data.put(Opt.URL_ANALYTIC_LOGIN, dmPrefix + "LoginServerRec");
        ins.data.put(Opt.URL_ANALYTIC_CUSTOM, dmPrefix + "CustomRec");
        ins.data.put(Opt.URL_ANALYTIC_PURCHASE, dmPrefix + "PurchaseRec");
        ins.data.put(Opt.URL_GAME_CENTER, loginPrefix + "main/frontend/index.html");

        ins.data.put(Opt.URL_GET_FT_MENU, loginPrefix + "getFtMenu.shtml");
        ins.data.put(Opt.URL_GET_SDK_BANNER, loginPrefix + "getSDKBanner.shtml");
        ins.data.put(Opt.URL_CHECK_LANGUAGE, loginPrefix + "checkLanguage.shtml");
        ins.data.put(Opt.URL_SELECT_LANGUAGE, loginPrefix + "selectLanguageV8.shtml");
        ins.data.put(Opt.URL_RESOURCE_LANGUAGE, loginPrefix + "resourceLanguage.shtml");
        GtLog.i(Const.LOG_TAG, "GtSetting: init complete");
    }

    private GtSetting() {
    }

    public static boolean checkSend(){
        if (!canSendInstall) return false;

        if (AfUid.equals("-1") || advid.equals("-1")) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean getcanOpenMenu() { return canOpenMenu; }

    public static void setcanOpenMenu(boolean canOpenMenu) {
        GtSetting.canOpenMenu = canOpenMenu;
    }

    /**
     * These getters throw NullPointerException until init has completed, because they read through
     * ins.
     */
    public static boolean isTesting() {
        return ins.testing;
    }

    public static Channel getChannel() {
        return ins.channel;
    }

    public static String getGameCode() {
        return ins.gameCode;
    }

    public static int getPackageVersion() {
        return ins.packageVersion;
    }

    public static String get(Opt key) {
        return ins.data.get(key);
    }

    public static boolean getCanUseGALog() {
        return canUseGALog;
    }

    public static void setCanUseGALog(boolean canUseGALog) {
        GtSetting.canUseGALog = canUseGALog;
    }

    /**
     * ImageItemDownloader reads this to decide whether resource URLs get the per-game host.
     */
    public static boolean getChangePath() { return ins.changePath; }

}
