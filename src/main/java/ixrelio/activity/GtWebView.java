/*
 * Hosts one web page in a WebView, loaded by POST or GET from the extras that newPage puts in the
 * launch intent. The page calls back into the app in two ways: through the @JavascriptInterface
 * methods, and through non-http URLs that GtWebViewClient parses into calls to those same methods.
 * Callbacks that end a flow usually finish the activity and pass a result Bundle to the
 * WebViewTask found under taskKey. The view's size comes from the percentage values
 * GtSetting.w_int and h_int. File uploads park the page's callback in a field until
 * onActivityResult answers it, and fbComm may leave a pending action in refreshWebView for
 * onResume.
 */
package ixrelio.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.Properties;

import ixrelio.GtCallback;
import ixrelio.Gtv3;
import ixrelio.common.Const;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.ScreenShot;
import ixrelio.common.StringSaveAndLoader;
import ixrelio.common.TextId;
import ixrelio.common.UserInfo;
import ixrelio.common.i18n;
import ixrelio.gtlib.R;
import ixrelio.task.WebTaskFBCommOpen;
import ixrelio.task.WebTaskFBCommUpdateInvite;
import ixrelio.task.WebTaskFBCommUpdateShare;
import ixrelio.task.WebTaskLogin;
import ixrelio.task.WebTaskOneKeyCapture;
import ixrelio.task.WebTaskTwitterCommUpdateShare;
import ixrelio.task.WebViewTask;
import ixrelio.task.WebViewTaskContainer;
import ixrelio.wrapper.FBWrapper;
import ixrelio.wrapper.LocaleHelper;
import ixrelio.wrapper.ShareWrapper;

public class GtWebView extends PreventDisposeActivity {

    /**
     * Request code that showChooser passes to startActivityForResult and that onActivityResult
     * matches; both places must use the same value.
     */
    static final int CHOOSE_FILE_RESULT_CODE = 9527;
    /**
     * Multi-URI callback set by onShowFileChooser, answered and cleared in onActivityResultAboveL.
     */
    ValueCallback<Uri[]> uploadCallbacks;
    /**
     * Single-URI callback set by the openFileChooser overloads, answered with one Uri or null and
     * cleared in onActivityResult.
     */
    ValueCallback<Uri> uploadMessage;
    /**
     * Read from the launch intent in onCreate; notifyTaskComplete uses it to find the waiting
     * WebViewTask.
     */
    String taskKey;
    /**
     * SSL warning dialog, kept in a field so onDestroy can dismiss it if it is still on screen.
     */
    AlertDialog dialog = null;
    /**
     * Pending follow-up action that fbComm sets before leaving for an external flow; onResume acts
     * on it and then resets it to empty.
     */
    String refreshWebView = "";

    public static void newPage(Activity pActivity, String pTaskKey, String pMethod, String pUrl, String pParams) {
        GtLog.i("Gtv3", "GtWebView newPage start");
        Intent it = new Intent();
        it.setClass(pActivity, GtWebView.class);
        it.putExtra("method", pMethod);
        it.putExtra("url", pUrl);
        it.putExtra("params", pParams);
        it.putExtra("taskKey", pTaskKey);
        pActivity.startActivity(it);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The proxy system properties are set before super.onCreate, and only when the
        // gt.networkswitch flag in GtSetting's bundle is true; the default of false leaves them
        // untouched.
        if (GtSetting.getBundle(this).getBoolean("gt.networkswitch", false)) {
            Properties systemProperties = System.getProperties();
            systemProperties.setProperty("proxySet", "true"); //啟動代理功能
            systemProperties.setProperty("proxyHost", "203.0.113.35"); //代理 url
            systemProperties.setProperty("proxyPort", "3128"); //代理 port
        }
        super.onCreate(savedInstanceState);

        // If checkStatus from PreventDisposeActivity returns false, no layout is set and no page
        // loads.
        if (checkStatus("GtWebView")) {
            setContentView(R.layout.gt_webview);

            // Remote debugging of page content is turned on only in testing mode.
            WebView.setWebContentsDebuggingEnabled(GtSetting.isTesting()); // 調用此方法 啟動

            WebView webview = (WebView) findViewById(R.id.webview);
            // w_int and h_int are percentages of the screen, and both must be positive, otherwise
            // the size from the layout file stays. Example: on a 1080x1920 screen with w_int 80
            // and h_int 50, width is round(1080*0.8)=864 and height is round(1920*0.5)=960,
            // centred both ways.
            if (GtSetting.w_int > 0 && GtSetting.h_int > 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int heightPixels = this.getResources().getDisplayMetrics().heightPixels;

                // 取得螢幕寬度
                int widthPixels = this.getResources().getDisplayMetrics().widthPixels;

                float offsetHeight = (float) heightPixels * (float) (GtSetting.h_int * 0.01);
                float offsetWidth = (float) widthPixels * (float) (GtSetting.w_int * 0.01);

                layoutParams.height = Math.round(offsetHeight);
                layoutParams.width = Math.round(offsetWidth);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                webview.setLayoutParams(layoutParams);
            }

            // JavaScript must be on for the page to reach the @JavascriptInterface methods
            // registered below.
            webview.getSettings().setJavaScriptEnabled(true);
            webview.getSettings().setDomStorageEnabled(true);
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setUserAgentString("Chrome/60.0.3497.105 Mobile");

            CookieManager cookieManager = CookieManager.getInstance();
            // Before API 21 a CookieSyncManager instance has to exist; finish syncs through it on
            // those versions.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(this);
            }

            cookieManager.setAcceptCookie(true);
            webview.setWebViewClient(new GtWebViewClient());
            // Exposes this activity's @JavascriptInterface methods to page scripts under the name
            // held in Const.WEBVIEW_TITLE.
            webview.addJavascriptInterface(this, Const.WEBVIEW_TITLE);
            webview.setWebChromeClient(new GtWebChromeClient());
            Intent it = getIntent();
            taskKey = it.getStringExtra("taskKey");
            String method = it.getStringExtra("method");
            String url = it.getStringExtra("url");
            String params = it.getStringExtra("params");
            // The "method" extra must be present, because equalsIgnoreCase is called on it
            // directly.
            if (method.equalsIgnoreCase("post")) {
                try {
                    GtLog.d("Gtv3", "onCreate: POST:URL " + url);
                    // The POST body is the params string as UTF-8 bytes; if an exception is
                    // thrown, nothing loads and the error is only logged.
                    webview.postUrl(url, params.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    GtLog.d("Gtv3", "GtWebView onCreate: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("Gtv3", e.getMessage());
                }
            } else {
                GtLog.d("Gtv3", "onCreate: GET:URL " + url + "?" + params);

                // "?" is always added, so an empty params string gives a URL that ends in "?".
                webview.loadUrl(url + "?" + params);
            }
        }
    }

    /**
     * Cookies the page set are written out before the activity closes, so the session survives
     * into the next GtWebView. Older versions use sync and API 21 and later use flush.
     */
    public void finish() {
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync();
        } else {
            CookieManager.getInstance().flush();
        }
        super.finish();
    }

    public void FinishDispose() {
        super.FinishDispose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only the file-chooser result is handled here; other request codes stop at super.
        if (requestCode == CHOOSE_FILE_RESULT_CODE) {
            // If no callback is waiting, the result is dropped.
            if (null == uploadMessage && null == uploadCallbacks) return;
            // A cancelled pick or a missing intent maps to null, which tells the page that no file
            // was chosen.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            // The multi-URI callback wins when both callbacks are set.
            if (uploadCallbacks != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                // The callback is cleared so that a later result cannot answer it a second time.
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != CHOOSE_FILE_RESULT_CODE || uploadCallbacks == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select pick arrives through ClipData, one URI per item.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A non-null data string replaces any ClipData array with a single-element array,
                // so when both are present only the data URI reaches the page.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // Null is passed as well when the pick was cancelled, which releases the page's pending
        // chooser; the callback is then cleared.
        uploadCallbacks.onReceiveValue(results);
        uploadCallbacks = null;
    }


    /**
     * Passes pBundle to the task registered under taskKey. If takeOut finds none, the bundle is
     * dropped and nothing reports it.
     */
    private void notifyTaskComplete(Bundle pBundle) {
        WebViewTask task = WebViewTaskContainer.takeOut(taskKey);
        if (task != null) {
            task.onResponse(pBundle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed here so it does not outlive the activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key notifies Gtv3.pressBackCallback and closes the page without sending any
        // task result.
        Gtv3.pressBackCallback.trigger();
        super.onBackPressed();
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void pressBack() {
        Gtv3.pressBackCallback.trigger();
        finish();
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void NotifySize(final String pWidth, final String pHeight) {
        GtLog.i("Gtv3", "NotifySize width: " + pWidth + " height: " + pHeight);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                WebView webview = (WebView) findViewById(R.id.webview);
                int originalW = GtSetting.w_int;
                int originalH = GtSetting.h_int;

                int width = 0;
                int height = 0;
                boolean resized = false;
                // Input that is not numeric falls back to the current GtSetting values, so the
                // view is re-laid out at its present size and no animation plays.
                try {
                    width = Integer.parseInt(pWidth);
                    height = Integer.parseInt(pHeight);
                } catch (Exception e) {
                    GtLog.w("Gtv3", "NotifySize error:" + e.getMessage());
                    width = GtSetting.w_int;
                    height = GtSetting.h_int;
                }
                // The new percentages are stored in GtSetting, so later GtWebView instances start
                // at this size in onCreate; resized records that the size changed.
                if (GtSetting.w_int != width || GtSetting.h_int != height) {
                    GtSetting.w_int = width;
                    GtSetting.h_int = height;
                    resized = true;
                }
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Zero or negative values mean full screen. Example: width "0" and height "0" give
                // the whole display size.
                if (width > 0 && height > 0) {

                    int heightPixels = GtWebView.this.getResources().getDisplayMetrics().heightPixels;

                    // 取得螢幕寬度
                    int widthPixels = GtWebView.this.getResources().getDisplayMetrics().widthPixels;

                    // For example, height 60 on a 2000-pixel display gives round(2000*0.6)=1200
                    // pixels.
                    layoutParams.height = Math.round(heightPixels * (float) (height * 0.01));
                    layoutParams.width = Math.round(widthPixels * (float) (width * 0.01));
                } else {
                    layoutParams.height = Math.round(GtWebView.this.getResources().getDisplayMetrics().heightPixels);
                    layoutParams.width = Math.round(GtWebView.this.getResources().getDisplayMetrics().widthPixels);
                }
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                webview.setLayoutParams(layoutParams);

                // The zoom animation plays only when the percentages actually changed.
                if (resized) {
                    Animation zoom_in = AnimationUtils.loadAnimation(GtWebView.this, R.anim.zoom_in);
                    webview.setAnimation(zoom_in);
                }
            }
        });

    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void loginDone(String pResult, String pUserId, String pToken, final String account) {
        if (GtSetting.isTesting()) {
            GtLog.i("Gtv3", "Webview loginDone: result:" + pResult + " userId:" + pUserId + " token:" + pToken + " account:" + account);
        } else {
            GtLog.i("Gtv3", "Webview loginDone");
        }
        if (pResult.equals("ONECREATE")) {
            StringSaveAndLoader mStringSaveAndLoader = new StringSaveAndLoader();
            // Saved accounts are one comma-joined string stored under the key "account".
            String ori_account = mStringSaveAndLoader.loadString(Gtv3.getMainActivity(), "account", "Gtv3");
            String[] account_list = ori_account.split(",");

            // accountMapping returns true when the account is not yet in the saved list.
            if (accountMapping(account, account_list)) {
                int account_size = account_list.length;

                // The new account is appended after a comma. Example: "a,b" (size 2) plus "c"
                // gives "a,b,c" and size 3. An empty string splits to one empty element, so that
                // branch sets the size to 1 explicitly.
                if (ori_account.length() > 0) {
                    ori_account += "," + account;
                    account_size += 1;
                } else {
                    ori_account = account;
                    account_size = 1;
                }


                mStringSaveAndLoader.saveString(Gtv3.getMainActivity(), "account", ori_account, "Gtv3");
                // A final copy, so the anonymous callback can capture the count.
                final int account_save_count = account_size;

                // The callback is registered before PermissionActivity starts so that it is in
                // place when the permission result arrives. On granted, the page closes, the
                // WebView is captured and WebTaskOneKeyCapture runs; on denied, nothing happens.
                PermissionActivity.setPermissionCallback(new GtCallback.PermissionResult() {
                    @Override
                    public void granted() {
                        GtWebView.this.finish();
                        WebView webview = (WebView) findViewById(R.id.webview);


                        // The file name is the game code, "/", the current millis and the account
                        // count run together. For example, millis 123456 and count 2 give
                        // "<code>/1234562".
                        String filename = GtSetting.getGameCode() + "/" + new Timestamp(System.currentTimeMillis()).getTime() + account_save_count;
                        new ScreenShot().getScreenShot(null, webview, false, account, filename);


                        new WebTaskOneKeyCapture(Gtv3.getMainActivity(), UserInfo.getServerId()).execute();
                    }

                    @Override
                    public void denied() {

                    }

                    @Override
                    public String getRationale() {
                        return "";
                    }
                });

                // The request goes out from the main activity and asks for external-storage write
                // access, with localized explanation and cancel texts.
                Intent it = new Intent();
                it.setClass(Gtv3.getMainActivity(), PermissionActivity.class);
                it.putExtra("execute", HelperActivity.HelpAction.REQUEST_PERMISSION);
                it.putExtra("permission", Manifest.permission.WRITE_EXTERNAL_STORAGE);
                it.putExtra("content1", i18n.get(Gtv3.getMainActivity(), TextId.permission_capture_access));
                it.putExtra("content2", i18n.get(Gtv3.getMainActivity(), TextId.permission_capture_access_cancel));
                it.putExtra("important", true);
                it.putExtra("ScreenShot", true);
                Gtv3.getMainActivity().startActivity(it);

                // This path neither sets loginSuccess nor notifies the waiting task.
                return;
            }
        }

        // Common path: the global login flag is set, the page closes, and a LOGIN_DONE bundle
        // carrying result, userId and token goes to the task.
        Log.i("Gtv3", "set loginSuccess = true");
        Gtv3.loginSuccess = true;
        finish();
        Bundle bundle = new Bundle();
        bundle.putSerializable("login_action", WebTaskLogin.Action.LOGIN_DONE);
        bundle.putString("result", pResult);
        bundle.putString("userId", pUserId);
        bundle.putString("token", pToken);
        notifyTaskComplete(bundle);
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void loginDone(String pResult, String pUserId, String pToken) {
        if (GtSetting.isTesting()) {
            GtLog.i("Gtv3", "Webview loginDone: result:" + pResult + " userId:" + pUserId + " token:" + pToken);
        } else {
            GtLog.i("Gtv3", "Webview loginDone");
        }
        Log.i("Gtv3", "set loginSuccess = true");
        Gtv3.loginSuccess = true;
        finish();
        Bundle bundle = new Bundle();
        bundle.putSerializable("login_action", WebTaskLogin.Action.LOGIN_DONE);
        bundle.putString("result", pResult);
        bundle.putString("userId", pUserId);
        bundle.putString("token", pToken);
        notifyTaskComplete(bundle);
    }

    public boolean accountMapping(String account, String[] account_list) {
        boolean valid = true;
        account = account.replaceAll("@onekey", "").replaceAll("@facebook", "");
        for (String ori_account : account_list) {
            if (ori_account.equals(account)) {
                valid = false;
            }
        }
        return valid;
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void fbLogin(String pAppId) {
        if (GtSetting.isTesting()) {
            GtLog.i("Gtv3", "Webview fbLogin: appId:" + pAppId);
        } else {
            GtLog.i("Gtv3", "Webview fbLogin");
        }
        finish();
        Bundle bundle = new Bundle();
        bundle.putSerializable("login_action", WebTaskLogin.Action.FB_LOGIN);
        bundle.putString("appId", pAppId);
        notifyTaskComplete(bundle);
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void googleLogin() {
        GtLog.i("Gtv3", "Webview GoogleLogin");
        finish();
        Bundle bundle = new Bundle();
        bundle.putSerializable("login_action", WebTaskLogin.Action.GOOGLE_LOGIN);
        notifyTaskComplete(bundle);
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void apkBillingResult(String pResult, String pMessage) {
        GtLog.i("Gtv3", "Webview apkBillingResult: result:" + pResult + " message:" + pMessage);
        finish();
        Bundle bundle = new Bundle();
        bundle.putString("result", pResult);
        bundle.putString("message", pMessage);
        notifyTaskComplete(bundle);
    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void fbComm(String pAction, String pMessage) {
        GtLog.i("Gtv3", "Webview fbComm: action:" + pAction + " message:" + pMessage);
        // The task under taskKey is taken out and the return value ignored; this method never
        // calls notifyTaskComplete.
        WebViewTaskContainer.takeOut(taskKey);

        // "E017" is checked before the switch: it triggers the back callback and closes the page.
        if (pAction.equals("E017")) {
            Gtv3.pressBackCallback.trigger();
            finish();
            return;
        }
        // The "Goto*" actions record a follow-up in refreshWebView and start an external flow
        // while the page stays open. The "Open*" actions start WebTaskFBCommOpen with index 0 to 3
        // and close at once. OtherShare records nothing, and unknown actions are ignored.
        switch (pAction) {
            case "GotoLike":
                refreshWebView = "OpenFans";
                FBWrapper.setIsFBLikedFans();
                FBWrapper.FBlikeFanPage(this);
                break;
            case "GotoShare":
                refreshWebView = "OpenShare";
                FBWrapper.postShare(this, pMessage, new WebTaskFBCommUpdateShare(this));
                break;
            case "OtherShare":
                ShareWrapper.openShareMenu(this, pMessage, new WebTaskFBCommUpdateShare(this));
                break;

            case "GotoInvite":
                refreshWebView = "OpenInvite";
                FBWrapper.inviteFriend(this, new WebTaskFBCommUpdateInvite(this));
                break;
            case "OpenFans":
                new WebTaskFBCommOpen(Gtv3.getMainActivity(), UserInfo.getServerId(), 0).execute();
                finish();
                break;
            case "OpenShare":
                new WebTaskFBCommOpen(Gtv3.getMainActivity(), UserInfo.getServerId(), 1).execute();
                finish();
                break;
            case "OpenInvite":
                new WebTaskFBCommOpen(Gtv3.getMainActivity(), UserInfo.getServerId(), 2).execute();
                finish();
                break;
            case "OpenTwitter":
                new WebTaskFBCommOpen(Gtv3.getMainActivity(), UserInfo.getServerId(), 3).execute();
                finish();
                break;

            case "GotoTwitter":
                refreshWebView = "OpenTwitter";
                FBWrapper.setIsTwitterLikedFans();
                FBWrapper.TwitterlikeFanPage(this);
                break;
            default:
                break;
        }

    }

    @JavascriptInterface
    @SuppressWarnings("unused")
    public void Open(String pAction, String pMessage) {
        String uriString = pMessage + "://" + pAction;
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
        this.startActivity(it);
    }


    @JavascriptInterface
    @SuppressWarnings("unused")
    public void SelectLanguage(String pResult, String pMessage) {
        GtLog.i("Gtv3", "Webview selectLanguage: result:" + pResult + " message:" + pMessage);
        finish();
        LocaleHelper.setLanguage(Gtv3.getMainActivity(), pResult);
        if (Gtv3.useSDKLanguage && !Gtv3.initApp) {
            Gtv3.getPromoteInfo();
        } else {
            Gtv3.getResource();
        }
        Bundle bundle = new Bundle();
        bundle.putString("result", pResult);
        bundle.putString("message", pMessage);
        notifyTaskComplete(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GtLog.i("Gtv3", "GtWebView onResume");
        if (refreshWebView != "") {
            GtLog.i("Gtv3","GtWebView refreshWebView: " + refreshWebView);
            switch (refreshWebView) {
                case "OpenFans":
                    finish();
                    new WebTaskFBCommOpen(this, UserInfo.getServerId(), 0).execute();
                    break;
                case "OpenInvite":
                    finish();
                    new WebTaskFBCommOpen(this, UserInfo.getServerId(), 2).execute();
                    break;
                case "OpenTwitter":
                    finish();
                    new WebTaskTwitterCommUpdateShare(this).execute();
                    break;
            }
            refreshWebView = "";
        }
    }

    /**
     * Sends the page's file-input requests to showChooser and stores the matching callback for
     * onActivityResult.
     */
    protected class GtWebChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            GtLog.i("Gtv3", "in openFile Uri Callback");
            uploadMessage = uploadMsg;
            showChooser("*/*");
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            if (GtSetting.isTesting()) {
                GtLog.i("Gtv3", "in openFile Uri Callback has accept Type" + acceptType);
            } else {
                GtLog.i("Gtv3", "in openFile Uri Callback has accept");
            }
            uploadMessage = valueCallback;
            String accept = TextUtils.isEmpty(acceptType) ? "*/*" : acceptType;
            showChooser(accept);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            if (GtSetting.isTesting()) {
                GtLog.i("Gtv3", "in openFile Uri Callback has accept Type" + acceptType + "has capture" + capture);
            } else {
                GtLog.i("Gtv3", "in openFile Uri Callback has accept Type and capture");
            }
            uploadMessage = valueCallback;
            String accept = TextUtils.isEmpty(acceptType) ? "*/*" : acceptType;
            showChooser(accept);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            uploadCallbacks = valueCallback;
            showChooser("*/*");
            return true;
        }

        private void showChooser(String acceptString) {
            // ACTION_GET_CONTENT with CATEGORY_OPENABLE limits the picker to content that can be
            // opened as a stream.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(acceptString);
            startActivityForResult(Intent.createChooser(i, "File Chooser"), CHOOSE_FILE_RESULT_CODE);
        }
    }

    private class GtWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            GtLog.i("Gtv3", "webview: url:" + url);

            if (!url.startsWith("http")) {
                String decodedUrl = url;
                // Percent-decoding happens only when the URL contains "%", and it is done before
                // splitting on "?" and "&".
                if (url.contains("%")) {
                    try {
                        decodedUrl = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        GtLog.e("Gtv3", e.getMessage());
                    }
                }
                String[] split = decodedUrl.split("\\?");
                String action = split[0].replace("androidwebview://", "");
                String[] param = new String[0];
                if (split.length > 1) {
                    param = split[1].split("&");
                }
                switch (action) {
                    case "NotifySize":
                        NotifySize(param[0].replace("width=", ""), param[1].replace("height=", ""));
                        break;
                    case "loginDone":
                        loginDone(param[0].replace("result=", ""), param[1].replace("gameAccountGenerated=", ""), param[2].replace("loginToken=", ""), param[3].replace("account=", ""));
                        break;
                    case "fbLogin":
                        fbLogin(param[0].replace("appid=", ""));
                        break;
                    case "googleLogin":
                        googleLogin();
                        break;
                    case "apkBillingResult":
                        apkBillingResult(param[0].replace("result=", ""), param[1].replace("msg=", ""));
                        break;
                    case "fbComm":
                        fbComm(param[0].replace("action=", ""), param[1].replace("msg=", ""));
                        break;
                    case "Open":
                        Open(param[0].replace("action=", ""), param[1].replace("msg=", ""));
                        break;
                    case "pressBack":
                        pressBack();
                        break;
                    case "SelectLanguage":
                        SelectLanguage(param[0].replace("action=", ""), param[1].replace("msg=", ""));
                        break;
                    default:
                        // An unknown action is loaded in this WebView as an ordinary URL.
                        view.loadUrl(url);
                        break;
                }
            } else {
                view.loadUrl(url);
            }
            // Returning true stops the WebView from loading the URL itself; every load goes
            // through an explicit loadUrl call.
            return true;

        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
            Context context = view.getContext();
            ContextThemeWrapper theme = new ContextThemeWrapper(context, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
            AlertDialog.Builder builder = new AlertDialog.Builder(theme);
            builder.setMessage(i18n.get(context, TextId.webview_ssl_cert_invalid));
            builder.setPositiveButton(i18n.get(context, TextId.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel(); // a page with an invalid certificate is not loaded
                }
            });
            builder.setNegativeButton(i18n.get(context, TextId.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            dialog = builder.create();

            // The dialog is not shown while the activity is finishing, since its window is being
            // torn down.
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

}
