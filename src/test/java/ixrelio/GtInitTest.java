/*
 * Robolectric tests of the SDK's start-up. They start the game through AppTestBase, then check
 * Gtv3's static state, its logged lines, the texts i18n returns, toasts and the requests the fake
 * GtServer received. The cases are a normal start, a language change, a missing text key, an
 * unreachable server, a mismatched key, the sdk.helper language page, a start called before setAes
 * and a screen opened before start-up.
 */
package ixrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dranoro.plugins.AppTestBase;
import com.dranoro.plugins.MTJMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import gtserver.GtServer;
import ixrelio.common.TextId;
import ixrelio.common.i18n;

public class GtInitTest extends AppTestBase {

    @Test
    public void initRunsThroughToBothCallbacksWithTheTexts() {
        MTJMainActivity main = startGame();
        // containsAll only checks that the three lines occurred, in any order, among whatever else
        // was logged.
        assertTrue(logs("Gtv3").containsAll(Arrays.asList("set Mode - Production", "onSDKInitFinish", "onSetLanguageFinish")));
        assertTrue(Gtv3.initApp);
        assertEquals("zh-TW", Gtv3.getLanguage());
        assertEquals("確定", i18n.get(main, TextId.ok));
        // A normal start sends exactly one install record.
        assertEquals(1, server.received("InstallRec").size());
    }

    @Test
    public void changeLanguageLoadsTheNewTextsAndCallsBackAgain() throws Exception {
        MTJMainActivity main = startGame();
        driver.call("Gtv3", "changeLanguage", Arrays.asList("en", "activity"));
        assertEquals("en", Gtv3.getLanguage());
        assertEquals("OK", i18n.get(main, TextId.ok));
        // Two onSetLanguageFinish lines are expected: one from the start and one from this change.
        assertEquals(2, Collections.frequency(logs("Gtv3"), "onSetLanguageFinish"));
    }

    @Test
    public void unknownTextKeysReadAsEmpty() {
        MTJMainActivity main = startGame();
        // An unknown key must come back as an empty string, not null.
        assertEquals("", i18n.get(main, "MobileSDK.Client.NoSuchKey"));
    }

    @Test
    public void unreachableServerShowsTheToastAndInitStops() {
        server.stop();
        startGame();
        assertEquals("server connect failed", ShadowToast.getTextOfLatestToast());
        assertFalse(Gtv3.initApp);
        assertFalse(logs("Gtv3").contains("onSDKInitFinish"));
    }

    @Test
    public void anotherMd5KeyGetsAnErrorResultAndInitStops() throws Exception {
        server.stop();
        // The replacement server has a different key, and gt.server is set to its url before
        // startGame, so that url is in place when the game starts.
        server = new GtServer(0, "another key");
        System.setProperty("gt.server", server.url());
        startGame();
        // The promo-info request is answered, but its result is not 0, so initialization stops
        // right after it.
        assertEquals(1, server.received("m_get_promo_info.shtml").size());
        assertFalse(Gtv3.initApp);
        assertTrue(logs("Gtv3").contains("Error! ApiTaskPromoInfo onResponse: result is not 0"));
    }

    @Test
    public void sdkLanguageModeAsksThePlayerOnTheLanguagePage() throws Exception {
        driver.setMeta("sdk.helper", "com.dranoro.sdk.AskjSdkHelper");
        startGame();
        // In the helper mode the setup calls are made by hand with startInitialize last; the
        // language page it requests is then answered by following action=en, which sets the
        // language to en.
        driver.call("Gtv3", "setTestMode", Arrays.asList("false"));
        driver.call("Gtv3", "setAes", Arrays.asList(GtServer.AES_KEY, GtServer.AES_IV, GtServer.MD5_KEY));
        driver.call("Gtv3", "setInitEndCallback", Arrays.asList("callback"));
        driver.call("Gtv3", "setLanguageEndCallback", Arrays.asList("callback"));
        driver.call("Gtv3", "startInitialize", Arrays.asList("true", "zh-TW", "activity"));
        assertEquals(1, server.received("selectLanguageV8.shtml").size());
        driver.follow("action=en");
        assertEquals("en", Gtv3.getLanguage());
        assertTrue(Gtv3.initApp);
        assertTrue(printed().contains("[callback] Executable.execute()"));
    }

    @Test
    public void startInitializeWaitsForEverySetupCall() throws Exception {
        driver.setMeta("sdk.helper", "com.dranoro.sdk.AskjSdkHelper");
        startGame();
        driver.call("Gtv3", "setTestMode", Arrays.asList("false"));
        driver.call("Gtv3", "startInitialize", Arrays.asList("true", "zh-TW", "activity"));
        // setAes was skipped, so startInitialize stops with a toast before any checkLanguage
        // request is sent.
        assertEquals("plz use setAes() first", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("checkLanguage.shtml").isEmpty());
    }

    @Test
    public void anSdkScreenRecreatedBeforeInitClosesItself() {
        // Launched on its own, with no game started, the banner screen finishes itself and login
        // never starts.
        ixrelio.activity.BannerActivity banner = driver.launch(ixrelio.activity.BannerActivity.class);
        assertTrue(banner.isFinishing());
        assertFalse(logs("Gtv3").contains("start Login"));
    }
}
