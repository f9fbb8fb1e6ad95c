/*
 * Asks for one runtime permission, named by the "permission" extra, using explanation texts from
 * the caller, and reports granted or denied through a static PermissionResult set by
 * setPermissionCallback. Unlike HelperActivity, it shows an explanation dialog before the first
 * system request. It also stores a per-permission flag once the system will no longer ask, so
 * later launches skip straight to settings or to denial. The "important" extra decides whether a
 * final refusal opens the app's settings page or ends in permissionDenied. Each end path calls
 * finish before the callback.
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

import ixrelio.GtCallback;
import ixrelio.Gtv3;
import ixrelio.common.GtLog;
import ixrelio.common.StringSaveAndLoader;
import ixrelio.common.TextId;
import ixrelio.common.i18n;
import ixrelio.ui.UIUtility;

/**
 * <br>
 * GT framework's Permission activity<br>
 */

public class PermissionActivity extends PreventDisposeActivity {

    /**
     * Request code for the system request made from the first explanation dialog.
     */
    static final int REQUEST_CUSTOM_PERMISSIONS = 900;
    /**
     * Request code for the retry made from the second explanation dialog.
     */
    static final int REQUEST_CUSTOM_PERMISSIONS_AGAIN = 901;
    /**
     * Takes HelperActivity's value so both activities use the same settings request code.
     */
    static final int REQUEST_PERMISSION_SETTING = HelperActivity.REQUEST_PERMISSION_SETTING;

    private static GtCallback.PermissionResult permissionCallback;
    private static String permissionAsking;

    /**
     * Reads and writes the "NeverAsk_<permission>" flags under "Gtv3".
     */
    StringSaveAndLoader saveAndLoader = new StringSaveAndLoader();
    /**
     * Shown in the first explanation dialog, while content2 is shown in the retry dialog; onCreate
     * overwrites both empty defaults from intent extras.
     */
    String content1 = "";
    String content2 = "";
    boolean screenShot = false;
    /**
     * When true, a permission the system will no longer ask for leads to the settings page instead
     * of an immediate denial.
     */
    boolean isImportant = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!checkStatus("PermissionActivity"))
            return;

        Intent intent = getIntent();
        String permission= intent.getStringExtra("permission");
        content1= intent.getStringExtra("content1");
        content2= intent.getStringExtra("content2");
        isImportant=intent.getBooleanExtra("important", false);
        screenShot=intent.getBooleanExtra("ScreenShot", false);

        askPermissions(permission);
    }

    public static void setPermissionCallback(GtCallback.PermissionResult permissionResult) {
        PermissionActivity.permissionCallback = permissionResult;
    }


    private void askPermissions(String permission) {


        // An already granted permission finishes with granted, with no dialog.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            permissionGranted();
            return;
        }

        // else do permission request
        if(canAskPermission(permission)) {
            // The stored flag still allows asking, so the first explanation dialog comes before
            // the request under REQUEST_CUSTOM_PERMISSIONS.
            confirmPermission(permission, i18n.get(this, TextId.permission_request_title), content1, REQUEST_CUSTOM_PERMISSIONS);
        }
        else if(isImportant){
            showAppSetting(permission);
        }
        else permissionDenied();
    }

    /**
     * An empty value or "false" allows asking, and any other value blocks it; e.g. after a refusal
     * of android.permission.CAMERA with no rationale, "NeverAsk_android.permission.CAMERA" holds
     * "true" and the next launch skips the dialog.
     */
    private boolean canAskPermission(String permission){
        String result=saveAndLoader.loadString(this, "NeverAsk_"+permission, "Gtv3");
        GtLog.i("Gtv3", "permission: "+permission +" , NeverAsk: "+result);
        return  (result.equals("") || result.equals("false"));
    }


    private void permissionGranted() {
        finish();
        if (permissionCallback != null)
            permissionCallback.granted();
    }



    /**
     * Every returned result is treated as the return from the settings page and decided by
     * rechecking permissionAsking; nothing is forwarded to other handlers.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // recheck permission after return
            if (ContextCompat.checkSelfPermission(this, permissionAsking) == PackageManager.PERMISSION_GRANTED)
                permissionGranted();
            else
                permissionDenied();

    }

    // ==================================================================================================================



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        // The rationale state is queried on the activity from Gtv3.getMainActivity(); false after
        // a refusal means the system will not ask again. The length check keeps permissions[0]
        // from being read on an empty array.
        boolean shouldAsk=permissions.length != 0 && ActivityCompat.shouldShowRequestPermissionRationale(Gtv3.getMainActivity(), permissions[0]);
        // remember that the system will no longer ask for this permission
        if(permissions.length != 0 && !shouldAsk && results.length != 0 && results[0] != PackageManager.PERMISSION_GRANTED) saveAndLoader.saveString(this, "NeverAsk_"+permissions[0], !shouldAsk+"", "Gtv3");
        // The never-ask flag above is written only for a refusal, so a permission that was granted
        // and later revoked is asked for again.
        switch (requestCode) {
            case REQUEST_CUSTOM_PERMISSIONS:

                if (permissions.length != 0 && results.length != 0) {
                    // allow
                    if (results[0] == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted();
                    } else {
                        // Should we show an explanation?
                        if (shouldAsk) {
                            // A refusal that can be retried shows content2 under the
                            // settings-message title, and its OK issues the request with
                            // REQUEST_CUSTOM_PERMISSIONS_AGAIN.
                            confirmPermission(permissions[0],i18n.get(this, TextId.permission_setting_msg), content2, REQUEST_CUSTOM_PERMISSIONS_AGAIN);  // rejected, explain and ask again

                        } else {
                            if(isImportant)
                            showAppSetting(permissions[0]); // disable ask
                            else
                                permissionDenied();
                        }
                    }
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, results);
                    permissionDenied(); // an interrupted request counts as a refusal
                }

                break;


            case REQUEST_CUSTOM_PERMISSIONS_AGAIN:
                if (permissions.length != 0 && results.length != 0) {
                    // allow
                    if (results[0] == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted();
                    } else {
                        // A second refusal ends the flow: the settings page when important,
                        // otherwise denial.
                        if(isImportant){
                            showAppSetting(permissions[0]);
                        }
                        else
                        permissionDenied();
                    }
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, results);
                    permissionDenied(); // an interrupted request counts as a refusal
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, results);
        }

    }








    private void permissionDenied() {
        finish();
        if (permissionCallback != null)
            permissionCallback.denied();
    }



    /**
     * custom_ask is the request code the OK button uses, so one dialog serves both the first ask
     * and the retry.
     */
    private void confirmPermission(final String permission, String title, String msg, final int custom_ask) {

        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ActivityCompat.requestPermissions(PermissionActivity.this, new String[]{permission}, custom_ask);
            }
        };

        // Same layout as HelperActivity's rationale dialog, with the caller's msg in place of the
        // callback's rationale.
        String show = String.format("%s%n%n[ %s ]%n%n(%s)%n%s", i18n.get(this, TextId.permission_rationale_msg), getPermissionGroupName(permission), msg, i18n.get(this, TextId.permission_thanks));
        UIUtility.showConfirmDialog(this, title, show, okListener);
    }

    /**
     * Returns the permission group's display label, or "" when the lookup fails for any reason.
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

        // Set before the dialog so that onActivityResult can recheck this permission after the
        // user returns from settings.
        permissionAsking = permission;
        // Uses permissionCallback.getRationale rather than content1 or content2, so the callback
        // must be set before this dialog appears.
        String msg = String.format("%s%s%n(%s)%s", i18n.get(this, TextId.permission_setting_msg), getPermissionGroupName(permission), permissionCallback.getRationale(), i18n.get(this, TextId.permission_thanks));
        String title = i18n.get(this, TextId.permission_request_title);
        UIUtility.showConfirmDialog(activity, title, msg, okListener);
    }


}
