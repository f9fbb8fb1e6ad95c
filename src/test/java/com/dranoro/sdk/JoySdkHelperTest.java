/*
 * Drives JoySdkHelper through MTJMainActivity, with JoyApplication as the Robolectric application,
 * and checks what reaches Unity, the JoySDK log, the TalkingData log and toasts. Most tests call
 * startJoy first. SDK results that a player would cause are injected by calling the JoySDK
 * listener's onResult directly: code 5 with "login failed" yields loginFail, and code 10 yields
 * paySuccess.
 */
package com.dranoro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranoro.plugins.AppTestBase;
import com.dranoro.plugins.MTJMainActivity;
import com.joygames.mixsdk.JoyApplication;
import com.joygames.mixsdk.JoySDK;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@Config(application = JoyApplication.class)
public class JoySdkHelperTest extends AppTestBase {
    /**
     * Pay request in the JSON shape the helper reads: price 6 is what TalkingData later reports as
     * 600, and vip "3" reaches the SDK as vip3.
     */
    private static final String PAY = "{\"coin\":60,\"extension\":\"x\",\"price\":6,\"itemId\":\"gem60\",\"itemName\":\"60 gems\",\"itemDes\":\"gems\","
            + "\"roleId\":\"r1\",\"level\":12,\"name\":\"Hero\",\"serverId\":\"7\",\"serverName\":\"S7\",\"vip\":\"3\",\"cpOrderId\":\"cp-1\",\"orderId\":\"o-1\"}";

    private MTJMainActivity startJoy() {
        driver.setMeta("sdk.helper", "com.dranoro.sdk.JoySdkHelper");
        return startGame();
    }

    @Test
    public void theProxyApplicationStartsTalkingData() {
        // No startJoy call is needed, because the TalkingData init is logged by JoyApplication
        // when Robolectric creates it.
        assertEquals(Arrays.asList("init YOUR_TALKINGDATA_APP_ID no_channel"), logs("TalkingData"));
    }

    @Test
    public void loginAfterInitReachesUnityWithTheUser() {
        MTJMainActivity main = startJoy();
        main.login();
        driver.settle();
        assertEquals(Arrays.asList("loginSuccess"), unityMessages());
        // The user name must be "joy" followed by the user id.
        assertEquals("joy" + main.GetUserId(), main.GetUserName());
        assertTrue(main.GetSDKToken().length() > 0);
        assertTrue(logs("TalkingData").contains("onLogin "));
    }

    @Test
    public void aFailedInitToastsAndKeepsLoginOff() {
        // An empty JOY_APP_ID meta makes SDK init fail. The helper shows that as a toast, and
        // login does nothing afterwards.
        driver.setMeta("JOY_APP_ID", "");
        MTJMainActivity main = startJoy();
        assertEquals("Sdk初始化失败", ShadowToast.getTextOfLatestToast());
        main.login();
        driver.settle();
        assertTrue(unityMessages().isEmpty());
    }

    @Test
    public void aLoginFailureTellsUnity() {
        startJoy();
        JoySDK.getInstance().getListener().onResult(5, "login failed");
        assertEquals(Arrays.asList("loginFail"), unityMessages());
    }

    @Test
    public void aSignInAfterTheSdksOwnLogoutIsHeldUntilTheNextLogin() {
        MTJMainActivity main = startJoy();
        main.login();
        driver.settle();
        main.logout();
        driver.settle();
        // Logout makes the SDK report a sign-out that reaches Unity as onSwitchAccount, without a
        // new login success.
        assertEquals(Arrays.asList("loginSuccess", "onSwitchAccount"), unityMessages());
        main.login();
        driver.settle();
        assertEquals(Arrays.asList("loginSuccess", "onSwitchAccount", "loginSuccess"), unityMessages());
        // The second login reaches the SDK again rather than being answered from the earlier
        // session.
        assertEquals(2, Collections.frequency(logs("JoySDK"), "login"));
    }

    @Test
    public void switchLoginTellsUnity() {
        MTJMainActivity main = startJoy();
        main.switchLogin();
        driver.settle();
        assertEquals(Arrays.asList("onSwitchAccount"), unityMessages());
    }

    @Test
    public void payLeftUnpaidFails() throws Exception {
        MTJMainActivity main = startJoy();
        main.Pay(PAY);
        driver.settle();
        // The SDK gets the order as a map with buyNum 1, coinNum taken from coin and vip prefixed
        // with "vip"; left unpaid, the order reports payFail.
        assertTrue(logs("JoySDK").stream().anyMatch(l -> l.startsWith("pay {buyNum=1, coinNum=60") && l.contains("vip=vip3")));
        assertEquals(Arrays.asList("payFail"), unityMessages());
    }

    @Test
    public void aPaidPurchaseTellsUnityAndTalkingDataInCents() throws Exception {
        MTJMainActivity main = startJoy();
        main.login();
        driver.settle();
        main.Pay(PAY);
        driver.settle();
        JoySDK.getInstance().getListener().onResult(10, "paid");
        // payFail comes from Pay left unpaid, as in payLeftUnpaidFails, and the later onResult(10)
        // adds paySuccess.
        assertEquals(Arrays.asList("loginSuccess", "payFail", "paySuccess"), unityMessages());
        // TalkingData gets the price in cents, so price 6 becomes 600, along with the cpOrderId
        // and the currency CNY.
        assertTrue(logs("TalkingData").contains("onPay " + main.GetUserName() + " cp-1 600 CNY"));
    }

    @Test
    public void payDataMissingAKeyIsToasted() throws Exception {
        MTJMainActivity main = startJoy();
        // JSON lacking the other pay keys makes Pay toast the error and tell Unity payFail at
        // once, with no settle needed.
        main.Pay("{\"price\":6}");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("调用充值失败"));
        assertEquals(Arrays.asList("payFail"), unityMessages());
    }

    @Test
    public void roleDataUpToTypeFiveGoesToTheSdkAndRoleCreationToTalkingData() throws Exception {
        MTJMainActivity main = startJoy();
        main.SubmitExtraData("{\"serverID\":7,\"serverName\":\"S7\",\"roleID\":\"r1\",\"roleName\":\"Hero\"}", 2);
        driver.settle();
        // Type 2 is reported to TalkingData as a role creation.
        assertTrue(logs("TalkingData").contains("onCreateRole roleTalkingData"));
        assertTrue(logs("JoySDK").stream().anyMatch(l -> l.startsWith("submitExtraData {dataType=2, serverID=7")));
        main.SubmitExtraData("{\"serverID\":7,\"serverName\":\"S7\"}", 6);
        driver.settle();
        // Type 6 is above five, so the SDK log still holds just the one submitExtraData line.
        assertEquals(1, logs("JoySDK").stream().filter(l -> l.startsWith("submitExtraData")).count());
    }

    @Test
    public void exitAccountCenterAndGettersFollowTheChannel() {
        MTJMainActivity main = startJoy();
        main.exit();
        main.ShowAccountCenter();
        driver.settle();
        assertTrue(logs("JoySDK").containsAll(Arrays.asList("exit", "showAccountCenter")));
        assertEquals(10086, main.GetChannelId());
        assertEquals("joy_official", main.GetSubChannelSubName());
        assertEquals(1, main.isSupportExit());
        // Under the Joy channel, isSupportFunc("pay") answers 0.
        assertEquals(0, main.isSupportFunc("pay"));
    }
}
