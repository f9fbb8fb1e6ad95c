/*
 * Runs one Facebook SDK action or one runtime-permission request for the caller, chosen by the
 * HelpAction in the "execute" extra, and reports the outcome through callbacks held in static
 * fields. Callers register a PermissionResult with setPermissionCallback or an FBResultCallback
 * with setFBCallback before starting the activity, and onCreate then dispatches to the matching
 * private method. A permission flow goes from the system request to a rationale dialog or the
 * app-settings screen, and ends in permissionGranted or permissionDenied. Each Facebook action
 * creates a fresh CallbackManager that onActivityResult feeds, and each outcome clears
 * fbResultCallback.
 */
package ixrelio.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

import ixrelio.GtCallback;
import ixrelio.common.GtLog;
import ixrelio.common.ShareApp;
import ixrelio.common.ShareParam;
import ixrelio.common.TextId;
import ixrelio.common.i18n;
import ixrelio.gtlib.R;
import ixrelio.inf.FBResultCallback;
import ixrelio.ui.UIUtility;

/**
 * <br>
 * GT framework's helper activity<br>
 * Request of Facebook action or request of Android permission<br>
 */

public class HelperActivity extends PreventDisposeActivity {

    /**
     * Passed as a Serializable under the "execute" extra; onCreate's switch starts a flow for
     * REQUEST_PERMISSION and the four FB_ values, and other values pass through the switch without
     * starting one.
     */
    public enum HelpAction {
        // used by permission request
        REQUEST_PERMISSION,
        // special of permission request
        PERMISSION_LOGIN,

        // facebook actions
        FB_LOGIN,
        FB_LIKE,
        FB_SHARE,
        FB_INVITE,

        // google actions
        LAUNCH_GOOGLE_PURCHASE
    }

    /**
     * Request code for the first system permission dialog; a refusal may lead to a rationale
     * dialog and a second request under REQUEST_CUSTOM_PERMISSIONS_AGAIN.
     */
    static final int REQUEST_CUSTOM_PERMISSIONS = 900;
    /**
     * Request code for the retry after the rationale dialog; a refusal here ends in
     * permissionDenied with no further prompt.
     */
    static final int REQUEST_CUSTOM_PERMISSIONS_AGAIN = 901;
    /**
     * Request code for the app-details settings screen; a return with this code makes
     * onActivityResult recheck permissionAsking, and PermissionActivity reuses the same value.
     */
    static final int REQUEST_PERMISSION_SETTING = 2;
    static final int REQUEST_GOOGLE_RC = 1;

    /**
     * Static so the caller can set it before any instance exists; every HelperActivity shares it,
     * and each setPermissionCallback call replaces it. The rationale and settings dialogs call
     * getRationale on it, so it must be set before those dialogs appear.
     */
    private static GtCallback.PermissionResult permissionCallback;
    /**
     * Remembered by showAppSetting so that onActivityResult can check this permission's state
     * after the settings screen returns.
     */
    private static String permissionAsking;
    /**
     * Recreated by each Facebook action; onActivityResult forwards every result that is not a
     * settings return to it, so the SDK can reach the registered FacebookCallback.
     */
    private static CallbackManager fbCallback;
    /**
     * Holds at most one pending Facebook result receiver; each success, cancel or error path calls
     * it once and then sets it to null.
     */
    private static FBResultCallback fbResultCallback;

    /**
     * <b>INTERNAL</b><br>
     * Set permission request callback.
     */
    public static void setPermissionCallback(GtCallback.PermissionResult permissionResult) {
        HelperActivity.permissionCallback = permissionResult;
    }

    /**
     * <b>INTERNAL</b><br>
     * Set facebook request callback<br>
     * Return false if helper already has facebook request callback.
     */
    public static boolean setFBCallback(FBResultCallback resultCallback) {
        // Acts as a single-slot lock: while a callback is pending, a second registration is
        // rejected with false, and the slot is freed only when a result path nulls the field.
        if (fbResultCallback == null) {
            fbResultCallback = resultCallback;
            return true;
        } else
            return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stops here when the base class has already finished the activity because the app must
        // restart, so no flow is started.
        if (!checkStatus("HelperActivity"))
            return;

        Intent intent = getIntent();
        // The action travels as a Serializable extra, and the switch below needs it to be present.
        HelpAction action = (HelpAction) intent.getSerializableExtra("execute");

        switch (action) {
            // Permission
            case REQUEST_PERMISSION:
                String permission = intent.getStringExtra("permission");
                askPermissions(permission);
                break;

            // Facebook
            case FB_LOGIN:
                String[] scope = intent.getStringArrayExtra("scope");
                // The array extra is wrapped as a fixed-size List view; e.g. {"public_profile",
                // "email"} becomes a two-element list that is requested as read permissions.
                loginFB(Arrays.asList(scope));
                break;
            case FB_LIKE:
                String pageId = intent.getStringExtra("fans_pageId");
                showLikeView(pageId);
                break;
            case FB_SHARE:
                // ShareParam is built from one string extra, and shareOnFB later takes the link
                // URI from it.
                ShareParam param = new ShareParam(intent.getStringExtra("params"));
                shareOnFB(param);
                break;
            case FB_INVITE:
                inviteOnFB();
                break;
        }
    }

    // Permission ==============================================================================================

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {

        // Only the first entry is examined, because askPermissions and confirmPermission each
        // request exactly one permission.
        switch (requestCode) {
            case REQUEST_CUSTOM_PERMISSIONS:

                // Empty arrays mean the request was interrupted; the result goes to the superclass
                // and no callback is called.
                if (permissions.length != 0 && results.length != 0) {
                    // allow
                    if (results[0] == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted();
                    } else {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                            confirmPermission(permissions[0]);  // rejected, explain and ask again
                        } else {
                            showAppSetting(permissions[0]); // disable ask
                        }
                    }
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, results);
                }

                break;


            // Second attempt after the rationale: a grant or a refusal is final, with no further
            // dialogs.
            case REQUEST_CUSTOM_PERMISSIONS_AGAIN:
                if (permissions.length != 0 && results.length != 0) {
                    // allow
                    if (results[0] == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted();
                    } else {
                        permissionDenied();
                    }
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, results);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, results);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A return from the settings screen carries no permission result, so the current grant
        // state is read directly.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            // recheck permission after return
            if (ContextCompat.checkSelfPermission(this, permissionAsking) == PackageManager.PERMISSION_GRANTED)
                permissionGranted();
            else
                permissionDenied();

        } else {
            // Any other request code is treated as an SDK result and forwarded to the
            // CallbackManager created by the current action.
            super.onActivityResult(requestCode, resultCode, data);
            fbCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ==================================================================================================================


    private void askPermissions(String permission) {

        // An already granted permission finishes at once with granted and skips the system dialog.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            permissionGranted();
            return;
        }

        ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_CUSTOM_PERMISSIONS);
    }

    /**
     * Shows the explanation dialog; only its OK button issues the second request, under
     * REQUEST_CUSTOM_PERMISSIONS_AGAIN.
     */
    private void confirmPermission(final String permission) {

        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ActivityCompat.requestPermissions(HelperActivity.this, new String[]{permission}, REQUEST_CUSTOM_PERMISSIONS_AGAIN);
            }
        };

        String title = i18n.get(this, TextId.permission_request_title);
        // Layout: the rationale text, a blank line, the group label in brackets, a blank line, the
        // callback's rationale in parentheses, then the thanks text on the next line.
        String msg = String.format("%s%n%n[ %s ]%n%n(%s)%n%s", i18n.get(this, TextId.permission_rationale_msg), getPermissionGroupName(permission), permissionCallback.getRationale(), i18n.get(this, TextId.permission_thanks));
        UIUtility.showConfirmDialog(this, title, msg, okListener);

    }

    /**
     * Looks up the permission, then its group, and returns that group's display label; an unknown
     * permission or group, or any other exception, is logged and yields "", so the dialogs still
     * render.
     */
    private String getPermissionGroupName(String permissionId) {
        String returnParam = "";
        try {
            PackageManager pm = getPackageManager();
            PermissionInfo info = pm.getPermissionInfo(permissionId, 0);
            PermissionGroupInfo groupInfo = pm.getPermissionGroupInfo(info.group, 0);

            returnParam = groupInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            GtLog.e("Gtv3", "getPermissionGroupName: permission(or group) name not found " + permissionId);
        } catch (Exception e) {
            Log.e("Gtv3", e.getMessage());
        }
        return returnParam;
    }

    /**
     * Finishes before notifying, so the helper is already closing when the caller reacts.
     */
    private void permissionGranted() {
        finish();
        if (permissionCallback != null)
            permissionCallback.granted();
    }

    private void permissionDenied() {
        finish();
        if (permissionCallback != null)
            permissionCallback.denied();
    }

    /**
     * Used when the system will no longer show its own dialog; OK opens this app's details page in
     * system settings, and its return is handled in onActivityResult under
     * REQUEST_PERMISSION_SETTING.
     */
    private void showAppSetting(final String permission) {
        final Activity activity = this;

        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //start setting
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                intent.putExtra("permission", permission);
                startActivityForResult(intent, REQUEST_PERMISSION_SETTING);

            }
        };

        // Stored before the dialog appears so onActivityResult can recheck this permission when
        // the user comes back from settings.
        permissionAsking = permission;
        // Unlike the rationale dialog, the group label follows the settings text directly, and the
        // thanks text follows the closing parenthesis with no line break.
        String msg = String.format("%s%s%n(%s)%s", i18n.get(this, TextId.permission_setting_msg), getPermissionGroupName(permission), permissionCallback.getRationale(), i18n.get(this, TextId.permission_thanks));
        String title = i18n.get(this, TextId.permission_request_title);
        UIUtility.showConfirmDialog(activity, title, msg, okListener);
    }


    // Facebook ==============================================================================================

    private void loginFB(List<String> scope) {
        // A fresh manager per login means that no earlier action's callback is reused; it must
        // exist before the SDK returns through onActivityResult.
        fbCallback = CallbackManager.Factory.create();

        FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Each branch finishes first, then calls fbResultCallback once and clears it, so a
                // later setFBCallback succeeds.
                finish();

                AccessToken accessToken = loginResult.getAccessToken();
                if (fbResultCallback != null) {
                    fbResultCallback.loginSuccess(accessToken);
                    fbResultCallback = null;
                }
            }

            @Override
            public void onCancel() {
                finish();
                if (fbResultCallback != null) {
                    fbResultCallback.fail(GtCallback.Error.FB_USER_CANCEL, TextId.login_fail_no_permission);
                    fbResultCallback = null;
                }
            }

            @Override
            public void onError(FacebookException e) {
                GtLog.d("Gtv3", "HelperActivity onError: " + e.getMessage());
                finish();
                if (fbResultCallback != null) {
                    fbResultCallback.fail(GtCallback.Error.FB_RETURN_ERROR, TextId.login_fail_fb_error);
                    fbResultCallback = null;
                }
            }
        };

        // The callback is registered before the login call so the result the SDK routes back
        // through fbCallback reaches it.
        LoginManager.getInstance().registerCallback(fbCallback, callback);
        LoginManager.getInstance().logInWithReadPermissions(this, scope);
    }

    /**
     * Only hosts a LikeView for the given page id; nothing is reported to fbResultCallback, and
     * the activity stays open until the user leaves it.
     */
    private void showLikeView(String fan_pageId) {
        // Created so that onActivityResult has a manager to forward SDK results to while the
        // LikeView is shown.
        fbCallback = CallbackManager.Factory.create();
        setContentView(R.layout.fb_like_view);
        LikeView likeView = (LikeView) findViewById(R.id.likeView);
        likeView.setObjectIdAndType(fan_pageId, LikeView.ObjectType.OPEN_GRAPH);
    }

    private void shareOnFB(ShareParam param) {
        fbCallback = CallbackManager.Factory.create();
        FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                finish();
                if (fbResultCallback != null) {
                    fbResultCallback.shareSuccess();
                    fbResultCallback = null;
                }
            }

            @Override
            public void onCancel() {
                finish();
                if (fbResultCallback != null) {
                    fbResultCallback.fail(GtCallback.Error.FB_USER_CANCEL, TextId.fb_cancel);
                    fbResultCallback = null;
                }
            }

            @Override
            public void onError(FacebookException e) {
                GtLog.d("Gtv3", "HelperActivity onError: " + e.getMessage());
                finish();
                if (fbResultCallback != null) {
                    fbResultCallback.fail(GtCallback.Error.FB_RETURN_ERROR, TextId.fb_return_error);
                    fbResultCallback = null;
                }
            }
        };

        ShareDialog mShareDialog = new ShareDialog(this);
        mShareDialog.registerCallback(fbCallback, callback);
        // When the share dialog cannot be shown, failure is reported at once as FB_RETURN_ERROR
        // with fb_cant_show_dialog.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            Uri uri = param.getURI(ShareApp.FaceBooK);

            // Only a link is shared, with its URL taken from ShareParam for the Facebook target.
            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(uri).build();
            mShareDialog.show(content);
        } else {
            finish();
            if (fbResultCallback != null) {
                fbResultCallback.fail(GtCallback.Error.FB_RETURN_ERROR, TextId.fb_cant_show_dialog);
                fbResultCallback = null;
            }
        }

    }

    /**
     * Uses the same callback pattern as sharing, but success passes on the recipient ids from the
     * game request result.
     */
    private void inviteOnFB() {
        fbCallback = CallbackManager.Factory.create();
        FacebookCallback<GameRequestDialog.Result> callback = new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                finish();
                if (fbResultCallback != null) {
                    fbResultCallback.inviteSuccess(result.getRequestRecipients());
                    fbResultCallback = null;
                }
            }

            @Override
            public void onCancel() {
                finish();
                if (fbResultCallback != null) {
                    fbResultCallback.fail(GtCallback.Error.FB_USER_CANCEL, TextId.fb_cancel);
                    fbResultCallback = null;
                }
            }

            @Override
            public void onError(FacebookException e) {
                GtLog.d("Gtv3", "HelperActivity onError: " + e.getMessage());
                finish();
                if (fbResultCallback != null) {
                    fbResultCallback.fail(GtCallback.Error.FB_RETURN_ERROR, TextId.fb_return_error);
                    fbResultCallback = null;
                }
            }
        };

        GameRequestDialog mGameRequestDialog = new GameRequestDialog(this);
        mGameRequestDialog.registerCallback(fbCallback, callback);
        if (GameRequestDialog.canShow()) {

            // The request message is a fixed English string and does not come from i18n.
            GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage("Come play this level with me")
                    .build();

            mGameRequestDialog.show(content);
        } else {
            finish();
            if (fbResultCallback != null) {
                fbResultCallback.fail(GtCallback.Error.FB_RETURN_ERROR, TextId.fb_cant_show_dialog);
                fbResultCallback = null;
            }
        }
    }
}
