/*
 * Shared constants: request and bundle keys, preference file names, the log tag, image size
 * limits, a proxy endpoint, and event names used by menus and the web view. Of these, the
 * utilities here read LOG_TAG, SDK_PREF and the two minimum image sizes.
 */
package ixrelio.common;

/**
 * Each field is a public static final String or int initialised with a literal, so it is a
 * compile-time constant copied into the classes that use it; changing a value needs those classes
 * recompiled too.
 */
public class Const {
    public static final String ASK_CONTENT1 = "content1";
    public static final String ASK_CONTENT2 = "content2";
    public static final String METHOD = "method";
    public static final String APP_ID = "appId";
    public static final String PLATFORM = "Android";
    public static final String PERMISSION = "permission";
    public static final String PARAMS = "params";
    public static final String EXECUTE = "execute";
    public static final String RETURN_PAGE = "E017";
    public static final String RESULT = "result";
    public static final String GET = "get";
    public static final String POST = "post";
    public static final String USER_ID = "userId";
    public static final String USER_ACCOUNT = "account";
    public static final String FANS_PAGE_ID = "fans_pageId";
    public static final String MESSAGE = "message";
    public static final String TASK_KEY = "taskKey";
    public static final String LOGIN_ACTION = "login_action";
    public static final String IMPORTANT = "important";
    public static final String SCREENSHOT = "ScreenShot";
    public static final String LANGUAGE_SETTING = "LanguageSetting";
    public static final String TRACE_TITLE = "Gtv3 Trace";
    /**
     * Tag used by every GtLog and Log call in these utilities, including the Log.e fallback taken
     * when GtLog throws.
     */
    public static final String LOG_TAG = "Gtv3";
    public static final String SDK_VERSION = "12";
    /**
     * Name of the private SharedPreferences file in which DownloadManager records, under each
     * preference key, the URL of the last image it saved successfully.
     */
    public static final String SDK_PREF = "Gtv3SDK";
    public static final String RESOURCE_PREF = "Gtv3Res";
    public static final String RESOURCE_VERSION = "ResourceVersion";
    public static final String URL = "url";
    public static final String TOKEN = "token";
    public static final String SCOPE = "scope";
    /**
     * Lower bounds passed to AndroidUtility.resizedBitmap for downloaded images: a 400x300 picture
     * is scaled by max(2, 1.4)=2 to 800x600, while one larger than both bounds is kept as it is.
     */
    public static final int MIN_IMG_WIDTH = 800;
    public static final int MIN_IMG_HEIGHT = 420;
    public static final String SHARE_IMG_KEY = "GtShareImg";
    public static final String SHARE_IMG_NAME = "sharePost.png";
    /** 代理伺服器 IP 和 port */
    public static final String PROXY_HOST = "203.0.113.10";
    public static final int PROXY_PORT = 3128;
    /** 報錯用的訊息 */
    public static final String SERVER_CONNECT_FAIL = "server connect failed";
    /** 預設資源版本 */
    public static final String DEFAULT_VERSION = "-99999";
    /** 開啟選單代表來源 */
    public static final String OPEN_SHARE = "OpenShare";
    /**
     * OPEN_LIKE holds OpenFans while GOTO_LIKE holds GotoLike, so the open and goto names don't
     * share suffixes; compare against these constants rather than building strings.
     */
    public static final String OPEN_LIKE = "OpenFans";
    public static final String OPEN_INVITE = "OpenInvite";
    public static final String OPEN_TWITTER = "OpenTwitter";
    /** 前往選單對應事件 */
    public static final String GOTO_SHARE = "GotoShare";
    public static final String GOTO_LIKE = "GotoLike";
    public static final String GOTO_INVITE = "GotoInvite";
    public static final String GOTO_TWITTER = "GotoTwitter";

    public static final String OTHER_SHARE = "OtherShare";

    public static final String FIRST_OPEN_MENU = "FirstOpenMenu";

    public static final String SEND_INSTALL = "SendInstall";

    public static final String WEBVIEW_TITLE = "androidwebview";
    public static final String WEBVIEW_PRESSBACK = "pressBack";
    public static final String WEBVIEW_LOGINDONE = "loginDone";
    public static final String WEBVIEW_NOTIFYSIZE = "NotifySize";
    public static final String WEBVIEW_SELECTLANGUAGE = "SelectLanguage";
    public static final String WEBVIEW_APKBILLINGRESULT = "apkBillingResult";
    /** 使用ＦＢ登入 */
    public static final String WEBVIEW_FBLOGIN = "fbLogin";
    /** 使用Google登入*/
    public static final String WEBVIEW_GOOGLELOGIN = "googleLogin";
    /** 使用ＦＢ社群 */
    public static final String WEBVIEW_FBCOMM = "fbComm";
    /**
     * 對應 webview的JavascriptInterface function名稱
     */
    public static final String WEBVIEW_OPEN = "Open";
}
