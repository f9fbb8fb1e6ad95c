/*
 * Drives VnSdkHelper through MTJMainActivity and checks what reaches Unity, the MobGame SDK log,
 * the FunTracking log and toasts. Each test selects the helper through the sdk.helper meta in
 * startVn before startGame.
 */
package com.dranoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dranoro.plugins.AppTestBase;
import com.dranoro.plugins.MTJMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class VnSdkHelperTest extends AppTestBase {

    private MTJMainActivity startVn() {
        driver.setMeta("sdk.helper", "com.dranoro.sdk.VnSdkHelper");
        return startGame();
    }

    @Test
    public void loginReachesUnityAndASecondLoginAnswersAtOnce() {
        MTJMainActivity main = startVn();
        main.login();
        driver.settle();
        main.login();
        driver.settle();
        assertEquals(Arrays.asList("loginSuccess", "loginSuccess"), unityMessages());
        // There is only one SDK login line, because the second login answers Unity from the
        // existing session without calling the SDK.
        assertEquals(1, logs("MobGame").stream().filter(l -> l.startsWith("login ")).count());
        assertTrue(main.GetSDKToken().length() > 0);
    }

    @Test
    public void switchLoginTellsUnityOnceTheSdkLoggedOut() {
        MTJMainActivity main = startVn();
        main.login();
        driver.settle();
        main.switchLogin();
        driver.settle();
        // switchLogin sends onSwitchAccount after the SDK logs out, with no second loginSuccess.
        assertEquals(Arrays.asList("loginSuccess", "onSwitchAccount"), unityMessages());
    }

    @Test
    public void payIsHandedOnAndItsErrorToasted() throws Exception {
        MTJMainActivity main = startVn();
        main.Pay("{\"productId\":\"vn.gem.60\"}");
        driver.settle();
        // The pay JSON is passed to the SDK unchanged, and the SDK's error is toasted as its code
        // and message.
        assertTrue(logs("MobGame").contains("payment {\"productId\":\"vn.gem.60\"}"));
        assertEquals("onError: 301; payment cancelled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleDataGoesToTheSdkAndItsTracking() throws Exception {
        MTJMainActivity main = startVn();
        main.SubmitExtraData("{\"roleID\":\"r1\",\"serverID\":\"7\"}", 2);
        main.SubmitExtraData("{\"roleID\":\"r1\",\"serverID\":\"7\",\"serverName\":\"S7\",\"roleName\":\"Hero\"}", 3);
        main.SubmitExtraData("{\"roleID\":\"r1\",\"serverID\":\"7\",\"roleLevel\":\"12\"}", 4);
        main.SubmitExtraData("", 6);
        main.SubmitExtraData("", 7);
        main.SubmitExtraData("{\"vip\":3}", 8);
        // Six submissions give exactly these five tracking lines, in this order. The type 8 data
        // holds only vip, so the event's roleID and serverID come out empty.
        assertEquals(Arrays.asList("trackCreateCharactor r1 7", "trackReachALevel r1 7 12", "trackDownloadResourceStarted",
                "trackDownloadResourceFinished", "trackEvent trackVipLevel {roleID=, levelVip=3, serverID=}"), logs("FunTracking"));
        // setUserConfig gets the server id, server name, role id and role name from the type 3
        // data.
        assertTrue(logs("MobGame").contains("setUserConfig 7 S7 r1 Hero"));
    }

    @Test
    public void resultsAndFocusAreForwardedAndClosingReportsTheSession() {
        MTJMainActivity main = startVn();
        main.onWindowFocusChanged(false);
        assertTrue(logs("MobGame").contains("onWindowFocusChanged false"));
        org.robolectric.Shadows.shadowOf(main).callOnActivityResult(7, 0, new Intent());
        assertTrue(logs("MobGame").contains("onActivityResult 7 0"));
        main.finish();
        driver.settle();
        assertTrue(logs("MobGame").stream().anyMatch(l -> l.startsWith("endSession ")));
        // Closing the activity ends the SDK session and leads the app to call System.exit(0),
        // which the driver prints.
        assertTrue(printed().contains("[exit] the app called System.exit(0)"));
    }
}
