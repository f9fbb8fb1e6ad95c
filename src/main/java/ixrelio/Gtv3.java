/*
 * Static entry point a game calls to set up and drive the SDK. Configuration setters fill four
 * readiness flags, and startInitialize checks them in order before running the language and
 * initialization path. Later calls cover login, billing, analytics, permissions and app rating.
 * All state lives in static fields shared by every caller, including the main activity, the stored
 * callbacks and the initApp and loginSuccess gates that many public methods check first. Network
 * work runs as tasks, some on the shared cached pool, and results return through the stored
 * callbacks; onDestroy resets these fields, so the setup calls must be repeated.
 */
package ixrelio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ixrelio.activity.BannerActivity;
import ixrelio.activity.GoogleGameActivity;
import ixrelio.activity.HelperActivity;
import ixrelio.activity.PermissionActivity;
import ixrelio.analytics.AnalyticsDefine;
import ixrelio.analytics.GtAnalytics;
import ixrelio.billingmodule.billing.BillingManager;
import ixrelio.common.AppStatusManager;
import ixrelio.common.Channel;
import ixrelio.common.Const;
import ixrelio.common.FCMToken;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.OrderTrace;
import ixrelio.common.ScreenShot;
import ixrelio.common.IxrelioProxyManager;
import ixrelio.common.TextId;
import ixrelio.common.UserInfo;
import ixrelio.common.i18n;
import ixrelio.inf.Executable;
import ixrelio.inf.StringCallback;
import ixrelio.task.AdvidTask;
import ixrelio.task.ApiTaskCheckEnv;
import ixrelio.task.ApiTaskCheckLanguage;
import ixrelio.task.ApiTaskPayInfo;
import ixrelio.task.ApiTaskPromoInfo;
import ixrelio.task.ApiTaskResourceLanguage;
import ixrelio.task.WebTaskAPKBilling;
import ixrelio.task.WebTaskFBCommOpen;
import ixrelio.task.WebTaskLogin;
import ixrelio.task.WebTaskService;
import ixrelio.ui.GtProgressDialog;
import ixrelio.ui.UIUtility;
import ixrelio.wrapper.FBWrapper;
import ixrelio.wrapper.FtMenuWrapper;
import ixrelio.wrapper.GPBL_GoogleWrapper;
import ixrelio.wrapper.LocaleHelper;
import ixrelio.wrapper.UpdateWrapper;

public class Gtv3 {

    /**
     * Starts true and stays true until setTestMode changes it; GtSetting.init receives this value
     * once both the mode and the main activity are known.
     */
    private static boolean isTest = true;
    /**
     * The first activity passed to setMainActivity is kept until onDestroy clears it, and the
     * activity-launching and dialog methods below use it as their context.
     */
    private static Activity mainActivity;
    /**
     * Read by GoogleMarketNotFind, which only shows its dialog and reports an error while this is
     * false; startGoogleBilling sets it back to true at the start of each purchase.
     */
    private static boolean actANDcallback = true;
    /**
     * Shared executor for the Api tasks started with executeOnExecutor, so several language,
     * environment, promo and payment requests can run at the same time.
     */
    public static final ExecutorService Cached_Thread_Pool = Executors.newCachedThreadPool();

    /**
     * Gate checked by many public methods; while it is false they log a warning and return, or
     * return an empty value, without doing their work.
     */
    public static boolean initApp = false;

    public static boolean ServerConnect = true;
    public static boolean setModeFinished = false;
    private static String ClientId = "";

    public static void setClientId(String clientId) {
        ClientId = clientId;
    }

    public static String getClientId() {
        return ClientId;
    }

    public static boolean useSDKLanguage = true;
    public static GtCallback.LoginEnd loginCallback;
    public static GtCallback.APKBillingEnd apkBillingCallback;
    public static GtCallback.GoogleBillingEnd googleBillingCallback;
    /**
     * Starts as a no-op and onDestroy puts back a fresh no-op, so the field has a callback even
     * before setPressBackCallback or openFBCommunity replaces it.
     */
    public static GtCallback.PressBackEnd pressBackCallback = new GtCallback.PressBackEnd() {
        @Override
        public void trigger() {

        }
    };

    public static Boolean loginSuccess = false;

    /**
     * Holds the three values from setAes in call order; initialize copies them into GtSetting.
     */
    private static String[] Aes = {"", "", ""};
    private static Executable initEndCallback;
    private static StringCallback ResourceCallback;
    /**
     * Readiness flags in a fixed order: test mode, Aes values, language callback, init callback.
     * CheckCallbackANDTestMode reads them in that order.
     */
    private static Boolean[] initParameterCheck = {false, false, false, false};
    /**
     * Remembered so that onDestroy clears the proxy only when onCreate installed it.
     */
    private static boolean ProxyOpen = false;

    public static void onCreate(Activity context) {
        // The network switch comes from GtSetting's bundle and defaults to false, so the proxy is
        // only set when that key is present and true.
        ProxyOpen = GtSetting.getBundle(context).getBoolean("gt.networkswitch", false);
        if (ProxyOpen) {
            IxrelioProxyManager.setProxy(Const.PROXY_HOST, Const.PROXY_PORT, "", "");
        }

    }

    /**
     * Tears down the SDK state so a later onCreate and startInitialize begin from scratch. Every
     * readiness flag returns to false, so all four setters must be called again before
     * startInitialize passes its check.
     */
    public static void onDestroy() {
        if (ProxyOpen) {
            IxrelioProxyManager.clearProxy();
        }
        loginCallback = null;
        apkBillingCallback = null;
        googleBillingCallback = null;
        pressBackCallback = new GtCallback.PressBackEnd() {
            @Override
            public void trigger() {
            }
        };

        mainActivity = null;
        isTest = true;
        actANDcallback = true;
        ServerConnect = true;
        setModeFinished = false;
        initApp = false;
        loginSuccess = false;
        initEndCallback = null;
        ResourceCallback = null;
        useSDKLanguage = true;
        // Replaces the array with one of the same length whose entries are null until setAes fills
        // it again.
        Aes = new String[Aes.length];
        initParameterCheck = new Boolean[]{false, false, false, false};
        ProxyOpen = false;
        // Any progress dialog or alert still showing is dismissed here, because the activity it
        // belongs to is going away.
        if (GtProgressDialog.getDialog() != null && GtProgressDialog.getDialog().isShowing()) {
            GtProgressDialog.getDialog().dismiss();
        }
        if (UIUtility.builder != null) {
            UIUtility.alertDialog.dismiss();
            UIUtility.builder = null;
        }

        Log.i("Gtv3", "Gtv3 onDestroy");
    }


////////////////////////////////////////////
//////////    initial phase setup   ///////
////////////////////////////////////////////

    public static void ScreenShot(String filename) {
        if (initApp) {
            // Captures from the stored main activity, not from a caller-supplied one, so this only
            // works after setMainActivity has run.
            new ScreenShot().getScreenShot(Gtv3.getMainActivity(), null, true, "ScreenShot", filename);
        } else {
            Log.w("Gtv3", "ScreenShot: plz wait initialize finish.");
        }
    }

    public static String getFCMID() {
        if (initApp) {
            return new FCMToken().getToken();
        } else {
            Log.w("Gtv3", "getFCMID: plz wait initialize finish.");
            // Callers get an empty string, not an exception, when they ask before initialization
            // is done.
            return "";
        }

    }
    public static void setPressBackCallback(GtCallback.PressBackEnd callback) {
        pressBackCallback = callback;
    }

    /**
     * time is passed straight to Toast as its duration, for example Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG.
     */
    public static void ServerConnectFailAlert(Activity activity, String msg, int time) {
        Log.e("Gtv3", msg);
        Toast.makeText(activity, msg, time).show();
    }

    public static Activity getMainActivity() {
        return mainActivity;
    }

    /**
     * Only the first activity is stored. Later calls, including those from onAppResume, leave
     * mainActivity unchanged until onDestroy sets it to null.
     */
    private static void setMainActivity(Activity activity) {
        GtLog.i("Gtv3", "set MainActivity");
        if (mainActivity == null) {
            GtLog.i("Gtv3", "set MainActivity successful");
            mainActivity = activity;

            // GtSetting.init needs the test-or-production mode, so it is skipped when no mode has
            // been chosen yet.
            if (setModeFinished) {
                GtSetting.init(mainActivity, isTest);
            }
        }
    }

    /**
     * Sets setModeFinished and flag 0 together. This is the only place either
     * one becomes true.
     */
    public static void setTestMode(boolean test) {
        isTest = test;
        if (isTest) {
            GtLog.i("Gtv3", "set Mode - Test");
        } else {
            GtLog.i("Gtv3", "set Mode - Production");
        }
        setModeFinished = true;
        initParameterCheck[0] = true;
    }

    /**
     * A BuildVersion of -1 forces production mode and shows a warning dialog without any network
     * check. Any other value reads gt.gameCode and gt.reverseProxy from GtSetting's bundle and
     * hands them, with callback, to ApiTaskCheckEnv on the shared pool. Only that second branch
     * passes callback on.
     */
    public static void setBuildVersion(final Activity activity, final int BuildVersion, final GtCallback.setBuildVersionEnd callback) {
        GtLog.i("Gtv3", "setBuildVersion");
        if (BuildVersion == -1) {
            setTestMode(false);
            new AlertDialog.Builder(activity)
                    .setTitle("Warning")
                    .setMessage("Build Version = -1, set Mode - Production")
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    }).show();
        } else {
            Bundle bundle = GtSetting.getBundle(activity);
            new ApiTaskCheckEnv(activity, BuildVersion, bundle.getString("gt.gameCode"), callback, bundle.getBoolean("gt.reverseProxy")).executeOnExecutor(Cached_Thread_Pool);
        }
    }

    public static void setAes(String aes1, String aes2, String aes3) {
        GtLog.i("Gtv3", "set Aes");
        Aes[0] = aes1;
        Aes[1] = aes2;
        Aes[2] = aes3;
        // Marks flag 1 even if the arguments are empty; only the fact that the call happened is
        // checked.
        initParameterCheck[1] = true;
    }

    public static void setLanguageEndCallback(StringCallback callback) {
        GtLog.i("Gtv3", "set LanguageEndCallback");
        ResourceCallback = callback;
        initParameterCheck[2] = true;
    }

    public static void setInitEndCallback(Executable callback) {
        GtLog.i("Gtv3", "set InitEndCallback");
        initEndCallback = callback;
        initParameterCheck[3] = true;
    }

    /**
     * Uses the same language lookup as startInitialize, but with changeLanguage true, so the
     * lookup's callback reloads resources instead of starting initialization.
     */
    public static void changeLanguage(String Glang, Activity activity) {
        GtLog.i("Gtv3", "change Language");
        setGameLanguage(activity, Glang, true);
    }

    /**
     * Counts leading true flags and stops at the first false one, so the count equals that flag's
     * index and picks the setter to name. Example: flags {true, true, false, true} reach the false
     * entry with a count of 2, so the toast asks for setLanguageEndCallback and the method returns
     * false. A later missing flag is not reported until the earlier ones are set.
     */
    private static boolean CheckCallbackANDTestMode(Activity activity) {
        int parameterCount = 0;
        for (Boolean eachParameterCheck : initParameterCheck) {
            if (eachParameterCheck) {
                parameterCount++;
            } else {
                switch (parameterCount) {
                    case 0:
                        Toast.makeText(activity, "plz use setTestMode() or setBuildVersion() first", Toast.LENGTH_LONG).show();
                        GtLog.e("Gtv3", "plz use setTestMode() or setBuildVersion() first");
                        break;
                    case 1:
                        Toast.makeText(activity, "plz use setAes() first", Toast.LENGTH_LONG).show();
                        GtLog.e("Gtv3", "plz use setAes() first");
                        break;
                    case 2:
                        Toast.makeText(activity, "plz use setLanguageEndCallback() first", Toast.LENGTH_LONG).show();
                        GtLog.e("Gtv3", "plz use setLanguageEndCallback() first");
                        break;
                    case 3:
                        Toast.makeText(activity, "plz use setInitEndCallback() first", Toast.LENGTH_LONG).show();
                        GtLog.e("Gtv3", "plz use setInitEndCallback() first");
                        break;
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing until all four setters have run. With SDKLanguage true it initializes at once;
     * otherwise it first asks the server about gameLanguage, and ApiTaskCheckLanguage's callback
     * applies the locale and then calls initialize.
     */
    public static void startInitialize(boolean SDKLanguage, String gameLanguage, Activity activity) {
        GtLog.i("Gtv3", "start Initialize");
        if (CheckCallbackANDTestMode(activity)) {
            setMainActivity(activity);
            if (SDKLanguage) {
                useSDKLanguage = true;
                initialize(activity);
            } else {
                useSDKLanguage = false;
                setGameLanguage(activity, gameLanguage, false);
            }
        }
    }

    private static void setGameLanguage(final Activity activity, String language, final boolean changeLanguage) {
        GtLog.i("Gtv3", "set Language");
        StringCallback callback = new StringCallback() {
            @Override
            public void onCall(String resource) {
                // The server's answer, not the requested language, is what gets applied to the
                // locale.
                LocaleHelper.setLanguage(activity, resource);
                if (changeLanguage) {
                    getResource();
                } else {
                    initialize(activity);
                }
            }
        };
        new ApiTaskCheckLanguage(activity, language, callback).executeOnExecutor(Cached_Thread_Pool);
    }

    /**
     * Must run after setAes, since it copies Aes into GtSetting before any further request. It
     * sets app status 2 and gives LocaleHelper the language callback. The SDK-language path
     * continues in LocaleHelper; the game-language path goes straight to fetching promo info.
     */
    private static void initialize(Activity activity) {
        GtLog.i("Gtv3", "initialize");
        GtSetting.setAes(Aes[0], Aes[1], Aes[2]);
        AppStatusManager.getInstance().setAppStatus(2);
        LocaleHelper.setCallback(ResourceCallback);
        if (useSDKLanguage) {
            LocaleHelper.checkLanguageProgress(activity);
        } else {
            getPromoteInfo();
        }
    }

    public static String getLanguage() {
        return LocaleHelper.getLanguage();
    }

    /**
     * Runs the init callback only when one is registered and initialization has finished;
     * otherwise it just logs.
     */
    public static void initEnd() {
        if (initEndCallback != null && initApp) {
            initEndCallback.execute();
        } else {
            Log.w("Gtv3", "initEnd: plz wait initialize finish.");
        }
    }

    /**
     * Silently does nothing until a mode is set, and it uses mainActivity, so setMainActivity must
     * have run first.
     */
    public static void getPromoteInfo() {
        if (setModeFinished) {
            new ApiTaskPromoInfo(mainActivity).executeOnExecutor(Cached_Thread_Pool);
        }
    }

    /**
     * Same rules as getPromoteInfo; changeLanguage reaches this after the new locale is applied.
     */
    public static void getResource() {
        if (setModeFinished) {
            new ApiTaskResourceLanguage(mainActivity).executeOnExecutor(Cached_Thread_Pool);
        }
    }

    /////////////// login ///////////////////

    public static void startLogin(final GtCallback.LoginEnd callback) {
        GtLog.i("Gtv3", "start Login");

        if (initApp) {
            // The callback is stored before BannerActivity starts, so the login flow that follows
            // can report through loginCallback.
            loginCallback = callback;
            GtSetting.setcanOpenMenu(true);
            // 開啟 banner activity
            Intent intent = new Intent();
            intent.setClass(mainActivity, BannerActivity.class);
            mainActivity.startActivity(intent);


        } else {
            Log.w("Gtv3", "startLogin: plz wait initialize finish.");
        }
    }

    /**
     * Clears the stored email before starting WebTaskLogin. The task is started with execute(),
     * not on Cached_Thread_Pool.
     */
    public static void loginPhase2 () {
        if (initApp) {
            UserInfo.setUserEmail("");
            WebTaskLogin task = new WebTaskLogin(Gtv3.mainActivity);
            task.execute();
        } else {
            Log.w("Gtv3", "loginPhase2: plz wait initialize finish.");
        }
    }

    public static void logout() {
        // Only channels other than IXRELIO_OFFICIAL stop GoogleGameActivity; on the official
        // channel a logout here has no effect beyond the mode check.
        if (setModeFinished) {
            if (GtSetting.getChannel() != Channel.IXRELIO_OFFICIAL) GoogleGameActivity.stop();
        } else {
            Log.w("Gtv3", "logout: plz wait initialize finish.");
        }
    }

    public static void startGoogleGameLogin() {
        if (GtSetting.getChannel() != Channel.IXRELIO_OFFICIAL && mainActivity != null)
            GoogleGameActivity.start(mainActivity);
    }

    /**
     * The login task runs whether the storage permission is granted or denied, so a refusal does
     * not block login. The two content strings and important=false are passed as they stand.
     */
    private static void AskStoragePermission(final WebTaskLogin task) {
        if (initApp) {
            GtCallback.PermissionResult callback = new GtCallback.PermissionResult() {
                @Override
                public String getRationale() {
                    return i18n.get(mainActivity, TextId.permission_storage_access);
                }

                @Override
                public void granted() {
                    task.execute();
                }

                @Override
                public void denied() {
                    task.execute();
                }
            };
            askPermission(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE", "this is content1", "this is content2",false, callback);
        } else {
            Log.w("Gtv3", "AskStoragePermission: plz wait initialize finish.");
        }
    }

    public static void openCustomService(int endPoint) {
        // Needs both initialization and a completed login; endPoint is passed to WebTaskService
        // unchanged.
        if (initApp && loginSuccess) {
            new WebTaskService(mainActivity, endPoint).execute();
        } else {
            Log.w("Gtv3", "openCustomService: plz wait initialize finish or login first.");
        }
    }

////////////// billing ///////////////////

    public static void startGtBilling(int zoneID, String itemID, String roleId, String roleName, GtCallback.APKBillingEnd callback) {
        GtLog.i("Gtv3", "start Gt billing");
        if (initApp && loginSuccess) {
            // Allowed in testing mode or on the official channel; any other channel only gets a
            // debug log, and the callback is never stored or called.
            if (GtSetting.isTesting() || GtSetting.getChannel() == Channel.IXRELIO_OFFICIAL) {
                apkBillingCallback = callback;
                new WebTaskAPKBilling(mainActivity, zoneID, itemID, roleId, roleName).execute();
            } else {
                GtLog.d("Gtv3", "startGtBilling fail: your channel is not ixrelio_official please check manifest");
            }
        } else {
            Log.w("Gtv3", "startGtBilling: plz wait initialize finish or login first.");
        }
    }

    public static void startGoogleBilling(int zoneID, String itemID, String orderId, GtCallback.GoogleBillingEnd callback) {
        GtLog.i("Gtv3", "start google billing");
        if (initApp && loginSuccess) {

            // These two flags are reset for every purchase attempt, so state from an earlier
            // failed purchase does not carry over.
            actANDcallback = true;
            BillingManager.BillingServerError = false;

            /* check google , channel === GP
            1. need google apk
            2. trading exist ?
            * */

            if (GPBL_GoogleWrapper.haveGoogleMarket(mainActivity)) {
                // Only one Google purchase may be in progress. A second one shows the error dialog
                // and reports GOOGLE_IS_TRADING through the caller's callback, not through the
                // stored one.
                if (GPBL_GoogleWrapper.isTrading()) {
                    UIUtility.showConfirmDali18n(mainActivity, TextId.error_title, TextId.google_billing_another_trading, null);

                    callback.error(GtCallback.Error.GOOGLE_IS_TRADING);
                    return;
                }
            } else {
                GoogleMarketNotFind(callback);
                return;
            }

            // startGooglePurchase and the callback are set before ApiTaskPayInfo starts, so the
            // payment flow that follows can find them. OrderTrace bundles the zone, item and order
            // id for that request.
            if (GtSetting.isTesting() || GtSetting.getChannel() == Channel.GOOGLE_PLAY) {
                startGooglePurchase = true;
                googleBillingCallback = callback;
                OrderTrace order = new OrderTrace(zoneID, itemID, orderId);
                new ApiTaskPayInfo(mainActivity, order).executeOnExecutor(Cached_Thread_Pool);

            } else {
                GtLog.d("Gtv3", "startGoogleBilling fail: your channel is not google_play please check manifest");
            }
        } else {
            Log.w("Gtv3", "startGoogleBilling: plz wait initialize finish or login first.");
        }
    }

    /**
     * Public flag raised by startGoogleBilling just before the payment info request starts;
     * nothing else in this class lowers it.
     */
    public static boolean startGooglePurchase = false;

    public static void setactANDcallback(boolean bool) {
        actANDcallback = bool;
    }

    /**
     * Stores the callback, shows the not-supported dialog and reports GOOGLE_NOT_SUPPORT only
     * while actANDcallback is false; otherwise it returns without reporting.
     */
    public static void GoogleMarketNotFind(GtCallback.GoogleBillingEnd callback) {
        if (initApp) {
            if (!actANDcallback) {
                googleBillingCallback = callback;

                String title = i18n.get(mainActivity, TextId.error_title);
                UIUtility.showConfirmDialog(mainActivity, title, i18n.get(mainActivity, TextId.google_billing_google_not_support), null);
                googleBillingCallback.error(GtCallback.Error.GOOGLE_NOT_SUPPORT);
            }
        } else {
            Log.w("Gtv3", "GoogleMarketNotFind: plz wait initialize finish.");
        }
    }

    public static void openFBCommunity(GtCallback.PressBackEnd backEnd) {
        if (initApp && loginSuccess) {
            // This replaces the back-press callback for the community screen, so the last caller's
            // callback stays in place afterwards.
            pressBackCallback = backEnd;

            int serverId = UserInfo.getServerId();
            // The community task is always created with an alive time of 0 and the server id from
            // UserInfo.
            int aliveTime = 0;

            WebTaskFBCommOpen fb = new WebTaskFBCommOpen(mainActivity, serverId, aliveTime);
            FBWrapper.login2Game(mainActivity, fb);
        } else {
            Log.w("Gtv3", "openFBCommunity: plz wait initialize finish or login first.");
        }
    }

    /**
     * Stores the role and server id in UserInfo before the analytics call, so later calls such as
     * askComment can read the server id.
     */
    public static void loginWithServerId(String playerId, int serverId) {
        GtLog.i("Gtv3", "start loginWithServerId");
        if (initApp && loginSuccess) {
            UserInfo.setServerId(serverId);
            UserInfo.setRoleId(playerId);

            GtAnalytics.loginWithServerId(playerId, serverId);
        } else {
            Log.w("Gtv3", "loginWithServerId: plz wait initialize finish or login first.");
        }
    }

    /**
     * Like the other analytics calls below, this forwards to GtAnalytics only after initialization
     * and login. Otherwise the event is dropped with a warning and is not queued.
     */
    public static void getMoney(String currency, int amount, String transactionID, String paymentProvider) {
        GtLog.i("Gtv3", "start getMoney");
        if (initApp && loginSuccess) {
            GtAnalytics.getMoney(currency, amount, transactionID, paymentProvider);
        } else {
            Log.w("Gtv3", "getMoney: plz wait initialize finish or login first.");
        }
    }

    public static void buyItem(String itemID, int itemCount, String price, String currency) {
        GtLog.i("Gtv3", "start buyItem");
        if (initApp && loginSuccess) {
            GtAnalytics.buyItem(itemID, itemCount, price, currency);
        } else {
            Log.w("Gtv3", "buyItem: plz wait initialize finish or login first.");
        }
    }

    public static void gameProgress(AnalyticsDefine.ProgressionStatus status, String progress, String score, String origin) {
        GtLog.i("Gtv3", "start gameProgress");
        if (initApp && loginSuccess) {
            GtAnalytics.gameProgress(status, progress, score, origin);
        } else {
            Log.w("Gtv3", "gameProgress: plz wait initialize finish or login first.");
        }
    }

    public static void customevent(String EventName, int EventValue) {
        GtLog.i("Gtv3", "start customevent");
        if (initApp && loginSuccess) {
            GtAnalytics.customevent(EventName, EventValue);
        } else {
            Log.w("Gtv3", "customevent: plz wait initialize finish or login first.");
        }
    }

    public static void createRole() {
        GtLog.i("Gtv3", "start createRole");
        if (initApp && loginSuccess) {
            GtAnalytics.createRole();
        } else {
            Log.w("Gtv3", "createRole: plz wait initialize finish or login first.");
        }
    }

    public static void achievedLevel(int level) {
        GtLog.i("Gtv3", "start achievedLevel");
        if (initApp && loginSuccess) {
            GtAnalytics.achievedLevel(level);
        } else {
            Log.w("Gtv3", "achievedLevel: plz wait initialize finish or login first.");
        }
    }

    public static void completedTutorial(String tutorialName, boolean successful) {
        GtLog.i("Gtv3", "start completedTutorial");
        if (initApp && loginSuccess) {
            GtAnalytics.completedTutorial(tutorialName, successful);
        } else {
            Log.w("Gtv3", "completedTutorial: plz wait initialize finish or login first.");
        }
    }

    public static void onStart(Activity activity) {
    }

    public static void onAppPause(Activity activity) {
    }

    /**
     * Passes the activity to setMainActivity, which keeps it only if none is stored yet. It then
     * resumes analytics and runs AdvidTask for this activity.
     */
    public static void onAppResume(Activity activity) {
        if (initApp) {
            setMainActivity(activity);
            GtAnalytics.onAppResume();
            AdvidTask.InsExecute(activity);
        } else {
            Log.w("Gtv3", "onAppResume: plz wait initialize finish.");
        }

    }

    public static void onStop() {
    }

    public static void customShareMessage(String shareMsg) {
        // The message is stored for later sharing, and the call needs login as well as
        // initialization.
        if (initApp && loginSuccess) {
            UserInfo.setShareMsg(shareMsg);
        } else {
            Log.w("Gtv3", "customShareMessage: plz wait initialize finish.");
        }

    }
    
    public static void checkUpdate(Activity activity) {
    	GtLog.i("Gtv3", "start check update");
        if (initApp) {
    	UpdateWrapper.triggerCheck(activity);
        } else {
            Log.w("Gtv3", "checkUpdate: plz wait initialize finish.");
        }

    }

    /**
     * The result callback is handed to PermissionActivity through a static setter before the
     * activity starts, not through the intent. The intent uses mainActivity as its context but is
     * started from the activity passed in, and its extras carry the action, permission, two texts
     * and the important flag.
     */
    public static void askPermission(Activity activity, String permission, String content1, String content2, boolean important, GtCallback.PermissionResult callback) {
        GtLog.i("Gtv3", "start sak permission");
        if (initApp) {
            PermissionActivity.setPermissionCallback(callback);
            Intent i = new Intent();
            i.setClass(mainActivity, PermissionActivity.class);

            i.putExtra("execute", HelperActivity.HelpAction.REQUEST_PERMISSION);
            i.putExtra("permission", permission);
            i.putExtra("content1", content1);
            i.putExtra("content2", content2);
            i.putExtra("important", important);
            activity.startActivity(i);
        } else {
            Log.w("Gtv3", "askPermission: plz wait initialize finish.");
        }
    }

    /**
     * A two-step prompt: the first listener goes with the go-rating label and opens the store; the
     * second goes with the no-thanks label and leads to askComment, which offers customer service.
     */
    public static void askRateApp(){
        GtLog.i("Gtv3", "start ask RateApp");
        if (initApp) {

            DialogInterface.OnClickListener rateListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    rateApp();
                }
            };

            DialogInterface.OnClickListener commentListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    askComment();
                }
            };

            UIUtility.showOKCancelDialog( mainActivity, i18n.get(mainActivity, TextId.client_rating_title), i18n.get(mainActivity, TextId.client_rating_guide), i18n.get(mainActivity, TextId.clinet_rating_go_rating), i18n.get(mainActivity, TextId.client_no_thanks), rateListener, commentListener);

        } else {
            Log.w("Gtv3", "askRateApp: plz wait initialize finish.");
        }
    }

    private static void askComment(){
        if (initApp) {
            DialogInterface.OnClickListener serviceListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The player's server id, set by loginWithServerId, doubles as the
                    // customer-service endpoint; openCustomService still requires login.
                    openCustomService(UserInfo.getServerId());
                }
            };
            UIUtility.showOKCancelDialog( mainActivity, i18n.get(mainActivity, TextId.client_rating_title), i18n.get(mainActivity, TextId.client_comment_guide), i18n.get(mainActivity, TextId.client_go_comment), i18n.get(mainActivity, TextId.client_no_thanks), serviceListener, null);
        } else {
            Log.w("Gtv3", "askComment: plz wait initialize finish.");
        }
    }

    private static void rateApp() {
        if (initApp) {
            try {
                Intent rateIntent = rateIntentForUrl("market://details");
                mainActivity.startActivity(rateIntent);
            } catch (ActivityNotFoundException e) {
                Intent rateIntent = rateIntentForUrl("https://play.google.com/store/apps/details");
                mainActivity.startActivity(rateIntent);
            }
        } else {
            Log.w("Gtv3", "rateApp: plz wait initialize finish.");
        }
    }

    private static Intent rateIntentForUrl(String url) {
        Intent intent = null;
        if (initApp) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", url, mainActivity.getPackageName())));
            // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it as its own task instead of inside the game's task.
            int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT;
            intent.addFlags(flags);
        } else {
            Log.w("Gtv3", "rateIntentForUrl: plz wait initialize finish.");
        }
        return intent;
    }

    public static void setFloatingMenuVisible(boolean isOpen) {

        // Forwards the visibility to FtMenuWrapper only after initialization and login; earlier
        // calls only log.
        if (initApp && loginSuccess) {
            FtMenuWrapper.setMainBtnVisibility(isOpen);
        } else {
            Log.w("Gtv3", "setFloatingMenuVisible: plz wait initialize finish or login first.");
        }
    }
}
