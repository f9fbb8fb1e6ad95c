/*
 * Launches the two start gates, the TW StartupActivity and the VN SplashActivity, through the
 * driver and checks the storage permission flow. That flow covers the explanation dialog, the
 * system request answered through answerPermission, retries, the settings hand-off and the start
 * of MTJMainActivity. Dialog text comes from Driver.dialogText on the latest Robolectric dialog.
 * Effects that leave the app, such as System.exit or a settings intent, are read from what the
 * driver printed.
 */
package com.dranoro.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import run.Driver;

public class LaunchGateTest extends AppTestBase {

    @Test
    public void twGateExplainsThenStartsTheGameOnceStorageIsGranted() {
        StartupActivity gate = driver.launch(StartupActivity.class);
        // The first launch opens with the explanation dialog, and pressing its positive button is
        // what leads to the system request.
        assertTrue(Driver.dialogText(ShadowDialog.getLatestDialog()).startsWith("權限提示"));
        driver.press("positive");
        driver.answerPermission(true, false);
        assertNotNull(driver.find(MTJMainActivity.class));
        // Once the game activity is found, the gate must be finishing, so back does not return to
        // it.
        assertTrue(gate.isFinishing());
    }

    @Test
    public void twGateOffersOneRetryThenAsksForARestart() {
        driver.launch(StartupActivity.class);
        driver.press("positive");
        driver.answerPermission(false, false);
        // After one refusal the gate explains again and offers a second request; a second refusal
        // moves to the restart dialog instead of asking a third time.
        assertTrue(Driver.dialogText(ShadowDialog.getLatestDialog()).contains("請您允許"));
        driver.press("positive");
        driver.answerPermission(false, false);
        assertTrue(Driver.dialogText(ShadowDialog.getLatestDialog()).contains("請重啟遊戲"));
        driver.press("positive");
        // The exit is only printed by the driver, so the check reads printed() rather than any
        // process state.
        assertTrue(printed().contains("System.exit(0)"));
        assertNull(driver.find(MTJMainActivity.class));
    }

    @Test
    public void twGateSendsToSettingsWhenTheSystemNoLongerAsks() {
        driver.launch(StartupActivity.class);
        driver.press("positive");
        // A refusal with the second flag set is the case the test name calls the system no longer
        // asking, and the gate then points to the app's settings page.
        driver.answerPermission(false, true);
        assertTrue(Driver.dialogText(ShadowDialog.getLatestDialog()).contains("設置-應用管理"));
        driver.press("positive");
        assertTrue(printed().contains("APPLICATION_DETAILS_SETTINGS package:com.drarinor.mt.apk"));
    }

    @Test
    public void twGateAsksWithoutExplanationOnTheSecondLaunch() {
        driver.launch(StartupActivity.class);
        driver.launch(StartupActivity.class);
        // Two launches show a single dialog in all, and the printed output ends with the bare
        // request, so the explanation appears only on the first launch.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(printed().endsWith("[permission] StartupActivity asks for [android.permission.WRITE_EXTERNAL_STORAGE]\n"));
    }

    @Test
    public void vnGateShowsItsLayoutAndStartsTheGameOnceBothPermissionsAreGranted() {
        // Choosing VnSdkHelper through the sdk.helper meta is what makes SplashActivity act as the
        // VN gate here.
        driver.setMeta("sdk.helper", "com.dranoro.sdk.VnSdkHelper");
        SplashActivity splash = driver.launch(SplashActivity.class);
        assertNotNull(splash.findViewById(android.R.id.content));
        assertTrue(Driver.dialogText(ShadowDialog.getLatestDialog()).startsWith("Gửi các Đại Hiệp"));
        driver.press("positive");
        driver.answerPermission(true, false);
        assertNotNull(driver.find(MTJMainActivity.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void vnGateStaysWhileAPermissionIsRefused() {
        driver.launch(SplashActivity.class);
        driver.press("positive");
        driver.answerPermission(false, false);
        assertNull(driver.find(MTJMainActivity.class));
        // On refusal the VN gate neither starts the game nor closes its dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gateIsPassedAtOnceWhenStorageIsAlreadyGranted() {
        // Granting storage before launch must skip both the explanation dialog and the system
        // request.
        shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        driver.launch(StartupActivity.class);
        assertTrue(!printed().contains("[dialog] 權限提示") && !printed().contains("asks for"));
        assertNotNull(driver.find(MTJMainActivity.class));
    }
}
