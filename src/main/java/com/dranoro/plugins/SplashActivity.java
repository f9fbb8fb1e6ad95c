/*
 * Full-screen start screen that lets the player into MTJMainActivity only once storage-write and
 * audio-record permissions are settled. Below API 23, or when both are already granted, it starts
 * the game activity and finishes. Otherwise it shows an explanation dialog whose button requests
 * both permissions. The result callback then either goes on, shows the explanation again, or, for
 * permissions the system will no longer prompt for, offers the app's settings page. Coming back
 * from that page with request code 123 runs the check again.
 */
package com.dranoro.plugins;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v13.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class SplashActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The layout id is looked up by name at runtime instead of through a generated R field.
        setContentView(MTJMainActivity.getResourseIdByName(getPackageName(), "layout", "activity_splash"));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        checkPermissions();
    }

    private void goToGameActivity() {
        Log.e("goToGameActivity","goToGameActivity");
        Intent intent = new Intent(this, MTJMainActivity.class);
        startActivity(intent);
        finish();
    }

    private void checkPermissions () {
        try {
            // Before API 23 permissions are granted at install time, so the check is skipped.
            if (Build.VERSION.SDK_INT < 23) {
                Log.e("SplashActivity", "checkPermissions1");
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    Log.e("SplashActivity", "checkPermissions2");
                } else {
                    Log.e("SplashActivity", "checkPermissions3");
                    showDialogFeature();
                    // Returning here keeps the game activity from starting until the permission
                    // result arrives.
                    return;
                }
            }

            goToGameActivity();
        } catch (Exception ex) {
            Log.d("VnSdkHelper", "checkPermissions" + ex.toString());
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("SplashActivity", "onActivityResult" + requestCode);

        switch (requestCode) {
            // 123 is the request code used when the settings page is opened below, so returning
            // from it rechecks both permissions.
            case 123:
                checkPermissions();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty array means the request produced no answer, so nothing is done.
        if (permissions.length == 0) {
            return;
        }

        boolean isGrant = true;
        // With no grant results at all, isGrant stays true and the game activity starts.
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    isGrant = false;
                    break;
                }
            }
        }

        if (isGrant) {
            Log.e("SplashActivity", "111111111111111");
            goToGameActivity();
            return;
        }

        // Each denied permission is handled on its own: if a rationale should be shown, the
        // explanation appears again; if it is in fact granted and is the storage permission, the
        // game starts; otherwise it counts as "never ask again".
        boolean neverAskAgain = false;
        for (String permision : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permision)) {
                Log.e("SplashActivity", "onRequestPermissionsResult1:" + permision);
                showDialogFeature();
            } else if (ContextCompat.checkSelfPermission(this, permision) == PackageManager.PERMISSION_GRANTED) {
                Log.e("SplashActivity", "onRequestPermissionsResult2:" + permision);
                if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permision)) {
                    goToGameActivity();
                }
            } else {
                Log.e("set to never ask again", permision);
                neverAskAgain = true;
            }
        }

        if(neverAskAgain) {
            // This local dialog hides the field of the same name, so showDialogFeature does not
            // see it.
            final AlertDialog noticeDeniedDialog = new AlertDialog.Builder(this)
                .setTitle("Yêu cầu quyền truy cập")
                .setMessage("Hãy Chọn Cài Đặt - Quyền hạn - cấp quyền để vào game.")
                .setPositiveButton(
                    "Cài đặt",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent detailsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            // The result comes back through onActivityResult with code 123.
                            startActivityForResult(detailsIntent, 123);
                        }
                    }
            ).setCancelable(false).create();
            noticeDeniedDialog.show();
        }
    }

    /**
     * Kept so that showDialogFeature does not stack a second explanation while one is still
     * showing.
     */
    AlertDialog noticeDeniedDialog = null;
    private void showDialogFeature() {
        if(noticeDeniedDialog == null || !noticeDeniedDialog.isShowing()) {
            StringBuilder builder = new StringBuilder();
            builder
                .append("Để các Đại Hiệp có sự trải nghiệm tốt nhất, Kiếm Ma 3D cần được cấp các quyền truy cập sau: \n \n")
                .append("1. Bộ nhớ: dùng để truy cập các file game và giải nén dữ liệu phục vụ cho các tính năng hoạt động của game.\n")
                .append("2. Ghi âm: dùng cho tính năng voice chat trong game. \n\n")
                .append("Chúng tôi chỉ sử dụng các quyền trên cho mục đích của game, hoàn toàn không ảnh hưởng tới thông tin cá nhân của quý Đại Hiệp.\n\n")
                .append("Xin trân trọng cảm ơn!\nKiếm Ma 3D Team");

            // Not cancelable, so the only way out is the allow button, which requests both
            // permissions together.
            noticeDeniedDialog = new AlertDialog.Builder(this)
                .setTitle("Gửi các Đại Hiệp")
                .setMessage(builder.toString())
                .setPositiveButton(
                    "Cho phép",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both permissions go in one request; the answer arrives in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(
                                SplashActivity.this,
                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                                1
                            );
                        }
                    }
                )
                .setCancelable(false)
                .create();
            noticeDeniedDialog.show();
        }
    }
}
