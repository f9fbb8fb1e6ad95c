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

    private Map<Opt, String> data = new HashMap<Opt, String>();

    //紀錄ＧＡ用數據是否允許使用
    private static boolean canUseGALog = false;

    //紀錄選單是否可開啟
    private static boolean canOpenMenu = true;

    //紀錄是否要發送安裝數據
    public static boolean canSendInstall = true;

    public static String AfUid = "-1";
    public static String advid = "-1";
    public static int w_int = 0;
    public static int h_int = 0;

    //從Manifest檔取得資料
    public static Bundle getBundle(Activity act) {
        Bundle bundle = AndroidUtility.getMetaData(act);
        return bundle;
    }

    public static void setAes(String aesKey, String aesIv, String md5Key) {
        ins.data.put(Opt.MD5_KEY, md5Key);
        ins.data.put(Opt.AES_IV, aesIv);
        ins.data.put(Opt.AES_KEY, aesKey);
        GtLog.i(Const.LOG_TAG, "GtSetting: create complete");
    }

    public static void init(Activity act, boolean isTesting) {
        GtLog.i(Const.LOG_TAG, "GtSetting init");
        if (ins != null) return;

        String channelName;
        String gameCode;
        boolean changePath;

        Bundle bundle = AndroidUtility.getMetaData(act);
        gameCode = bundle.getString("gt.gameCode");
        channelName = bundle.getString("gt.gameChannel");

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
        changePath = ins.changePath;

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
        ins.packageVersion = bundle.getInt("gt.packageVersion");
        ins.data.put(Opt.GAME_CODE, gameCode);

        //若開啟代理，要把url的prefix改變
        String pre = "https://login.portal.example/";
        String pre2 = "https://deposit.portal.example/";
        String pre3 = "https://dm.portal.example/";
        if (changePath) {
            pre = "https://login-" + gameCode + ".portal.example/";
            pre2 = "https://deposit-" + gameCode + ".portal.example/";
            pre3 = "https://dm-" + gameCode + ".portal.example/";
        }

        //測試環境改成alpha
        if (ins.testing) {
            pre = "https://login-alpha.portal.example/";
            pre2 = "https://deposit-alpha.portal.example/";
        }

        ins.data.put(Opt.URL_GET_PROMOTE_INFO, pre + "m_get_promo_info.shtml");
        ins.data.put(Opt.URL_LOGIN, pre + "MobileStartV8.shtml");
        ins.data.put(Opt.URL_FACEBOOK_LOGIN, pre + "MobileLoginFBV8.shtml");
        ins.data.put(Opt.URL_GOOGLE_LOGIN, pre + "MobileGoogleLoginActionV8.shtml");
        ins.data.put(Opt.URL_SERVICE, pre + "sdkServiceV8.shtml");
        ins.data.put(Opt.URL_APK_BILLING, pre2 + "apkBillingV8.shtml");
        ins.data.put(Opt.URL_START_PURCHASE, pre2 + "mobile/startPurchase.shtml");
        ins.data.put(Opt.URL_GOOGLE_BILLING_GET_PAY_INFO, pre2 + "m_get_pay_info.shtml");
        ins.data.put(Opt.URL_PAY, pre2 + "mobile/finishPurchase.shtml");
        ins.data.put(Opt.URL_FB_COMMUNITY, pre + "fbCommStartV8.shtml");
        ins.data.put(Opt.URL_ONEKEY_CAPTURE, pre + "mobile/MobileOneKeyCaptureV8.shtml");
        ins.data.put(Opt.URL_ANALYTIC_INSTALL, pre3 + "InstallRec");
        ins.data.put(Opt.URL_ANALYTIC_LOGIN, pre3 + "LoginServerRec");
        ins.data.put(Opt.URL_ANALYTIC_CUSTOM, pre3 + "CustomRec");
        ins.data.put(Opt.URL_ANALYTIC_PURCHASE, pre3 + "PurchaseRec");
        ins.data.put(Opt.URL_GAME_CENTER, pre + "main/frontend/index.html");

        ins.data.put(Opt.URL_GET_FT_MENU, pre + "getFtMenu.shtml");
        ins.data.put(Opt.URL_GET_SDK_BANNER, pre + "getSDKBanner.shtml");
        ins.data.put(Opt.URL_CHECK_LANGUAGE, pre + "checkLanguage.shtml");
        ins.data.put(Opt.URL_SELECT_LANGUAGE, pre + "selectLanguageV8.shtml");
        ins.data.put(Opt.URL_RESOURCE_LANGUAGE, pre + "resourceLanguage.shtml");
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

    public static void setCanUseGALog(boolean isFirst) {
        GtSetting.canUseGALog = isFirst;
    }

    public static boolean getChangePath() { return ins.changePath; }

}
