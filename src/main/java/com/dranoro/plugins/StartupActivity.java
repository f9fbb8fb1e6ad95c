/*
 * Lets the game start only once the write-external-storage permission is held, then starts
 * MTJMainActivity and closes itself. onCreate resets askCount and calls checkPermissions, which
 * goes straight to gotoGame when the permission is held and otherwise requests it. On the very
 * first run the request waits behind an explanation dialog, and that first run is remembered in
 * private shared preferences. The system's answer arrives in onRequestPermissionsResult, which
 * starts the game, offers one retry, or shows a final dialog whose button exits the process,
 * sometimes after opening the app's settings page.
 */
package com.dranoro.plugins;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

public class StartupActivity extends Activity
{
    /**
     * Preference key for the first-run mark: absent or 0 means first run, 1 means the explanation
     * dialog has already been shown.
     */
    public static final String KEY_FIRST_RUN =  "FIRST_RUN";

    /**
     * Name of the private SharedPreferences file that holds only the first-run mark.
     */
    public static final String PREF_STARTUP = "STARTUP";

    /**
     * Request code sent with each permission request made by askPermissions.
     */
    public final static int REQUEST_PERMISSION_CODE = 2492;

    public static final int GRANTED = 0;
    public static final int DENIED = 1;

    /**
     * Counts the permission requests made by this instance, so onRequestPermissionsResult can
     * allow exactly one in-app retry before giving up.
     */
    private int askCount = 0;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate starts from zero, so the retry allowance applies to each creation of this
        // activity.
        askCount = 0;
        checkPermissions();
    }
    private boolean isFirstRun()
    {
        SharedPreferences sp = getSharedPreferences(PREF_STARTUP , Context.MODE_PRIVATE);
        // getInt falls back to 0 when the key was never written, so a fresh install reads as a
        // first run.
        int firstRunMark = sp.getInt(KEY_FIRST_RUN, 0);
        return (firstRunMark == 0);
    }
    private void setFirstRunMark()
    {
        SharedPreferences sp = getSharedPreferences(PREF_STARTUP , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_FIRST_RUN, 1);
        // commit writes synchronously and returns only after the value is stored, unlike apply.
        editor.commit();
    }
    private void checkPermissions() 
    {
        // checkSelfPermission returns PERMISSION_GRANTED or PERMISSION_DENIED, and only the
        // granted case skips the request.
        int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final boolean needRequest = storagePermission != PackageManager.PERMISSION_GRANTED;
        Log.d("Unity", "storagePermission:"+storagePermission);
        if(needRequest){
            // On the first run the request is not sent here; it is sent only when the user taps
            // the dialog's single positive button.
            if(isFirstRun())
            {
	            showDialog("\u6b0a\u9650\u63d0\u793a","\u6211\u5011\u5c07\u6703\u8ddf\u60a8\u8acb\u6c42\u5132\u5b58\u6b0a\u9650\u7528\u65bc\u66f4\u65b0\u5132\u5b58\u904a\u6232\u91cd\u8981\u8cc7\u6599\u548c\u793e\u7fa4\u7cfb\u7d71\u5206\u4eab\u5716\u7247",new DialogInterface.OnClickListener(){
	            	@Override
		            	public void onClick(DialogInterface dialog, int which) {	            		
	            		askPermissions();
	            	}
	            });
            	// The mark is written as soon as the dialog is shown, not when it is answered, so
            	// the explanation appears at most once even if the user leaves without tapping.
            	setFirstRunMark();
            }else
            {
            	askPermissions();
            }
        }else
        {
        	Log.d("Unity", "gotoGame" );
            gotoGame();
        }
    }
    /**
     * askCount is raised before each request, so the result handler sees 1 after the first request
     * and 2 after the retry.
     */
    private void askPermissions()
    {
    	askCount++;
        ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_PERMISSION_CODE);
    }


    /**
     * Only the storage entry in permissions is acted on, and its state is read again with
     * checkSelfPermission rather than taken from grantResults. If the permissions array is empty,
     * nothing happens and the activity stays on screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.w("Unity", "onRequestPermissionsResult"+requestCode);
        for(int i = 0; i < permissions.length; ++i)
        {
            String per = permissions[i];
            if(per.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                String appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
                final boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if(granted)
                    gotoGame();
                else
                {
                    // shouldShowRequestPermissionRationale is false once the system will no longer
                    // show the prompt, for example after "don't ask again". That case takes the
                    // settings path below instead of the in-app retry.
                    boolean canAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if(canAskAgain)
                    {
                    	// Worked trace: the first request makes askCount 1, and a denial shows
                    	// this retry dialog. Its yes button asks again, making askCount 2. A
                    	// second denial falls to the else branch, whose only button exits.
                    	if(askCount <= 1)
                    	{
	                        AlertDialog.Builder builder = null;
	                        if (android.os.Build.VERSION.SDK_INT >= 21)
	                        {
	                            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
	                        }
	                        else
	                        {
	                            builder = new AlertDialog.Builder(this);
	                        }
	                        builder.setTitle("\u6b0a\u9650\u63d0\u793a")
	                                .setMessage("\u82e5\u7121\u6cd5\u7372\u53d6\u5132\u5b58\u6b0a\u9650\uff0c\u904a\u6232\u5c07\u7121\u6cd5\u6b63\u5e38\u904b\u4f5c\uff0c\u8acb\u60a8\u5141\u8a31\uff0c\u8b1d\u8b1d\u914d\u5408")
	                                .setIcon(getApplicationInfo().icon);
	                        // Not cancelable, so the user must choose: the no button ends the
	                        // process with System.exit(0), and the yes button requests the
	                        // permission again.
	                        builder.setCancelable(false);
	                        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
	                            @Override
	                            public void onClick(DialogInterface dialog, int which) {
	                                System.exit(0);
	                            }
	                        });
	                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
	                        {
	                            @Override
	                            public void onClick(DialogInterface dialog, int which)
	                            {
	                                askPermissions();
	                            }
	                        }).show();
                        }else
                        {
                        	showDialog("\u5b58\u5132\u6b0a\u9650", String.format("%s\u9700\u8981\u7372\u53d6\u5b58\u5132\u6b0a\u9650\u624d\u80fd\u904b\u884c\uff0c\u8acb\u91cd\u555f\u904a\u6232\u4e26\u540c\u610f\u6b0a\u9650\u7533\u8acb\u3002", appName), new DialogInterface.OnClickListener(){
				            		@Override
					            	public void onClick(DialogInterface dialog, int which) {                             	
					            		System.exit(0);
					            	}
					            });
                        	
                        }
                    }
                    else
                    {
                        // Reached when the system will no longer prompt. The message embeds
                        // appName, and the only button opens this app's settings page and then
                        // exits the process.
                        showDialog("\u5b58\u5132\u6b0a\u9650", String.format("%s\u9700\u8981\u7372\u53d6\u5b58\u5132\u6b0a\u9650\u624d\u80fd\u904b\u884c\uff0c\u8acb\u5230\u8a2d\u7f6e-\u61c9\u7528\u7ba1\u7406\u4e2d\u958b\u555f\u6b0a\u9650", appName), new DialogInterface.OnClickListener(){
		            		@Override
			            	public void onClick(DialogInterface dialog, int which) {                             	
			            		// gotoSetting starts the settings screen in a new task before the
			            		// exit, so that screen is not tied to this activity's task.
			            		gotoSetting();
			            		System.exit(0);
			            	}
			            });
                    }
                }
            }
        }
    }
    /**
     * Builds a non-cancelable dialog with a single positive button that runs the caller's
     * listener, so back presses and outside taps cannot dismiss it. On API 21 and above it uses
     * the platform Material light dialog theme; otherwise it uses the default theme.
     */
    public void showDialog(String title, String msg, DialogInterface.OnClickListener yesListener) {
        AlertDialog.Builder builder = null;
        if (android.os.Build.VERSION.SDK_INT >= 21)
        {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        }else
        {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle(title).setMessage(msg);
        builder.setCancelable(false).setIcon(getApplicationInfo().icon);
        builder.setPositiveButton(android.R.string.yes, yesListener).show();
    }
    /**
     * Opens the system app-details screen for this package in a new task. The SDK 8-and-below
     * branch instead names the older settings component by class and passes the package as an
     * extra.
     */
    public void gotoSetting(){
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.setting.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);        
    }
    private void gotoGame()
    {
        Intent intent = new Intent(this, MTJMainActivity.class);
        startActivity(intent);
        // finish removes this activity, so pressing back from the game does not return to the
        // permission screen.
        finish();
    }
}
