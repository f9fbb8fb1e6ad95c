/*
 * Robolectric tests of the login path. After the game starts, main.login() shows the banners, two
 * clicks on banner_next_button pass them to the GtWebView login page, and following a page answer
 * ends in loginSuccess or loginFail sent to Unity. The cases cover the banner order and its
 * don't-show-today choice, a failure answer, Facebook and Google sign-in, a new one-key account
 * with its storage permission, Play Games on the google_play channel and logout.
 */
package ixrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.dranoro.plugins.AppTestBase;
import com.dranoro.plugins.MTJMainActivity;
import com.facebook.internal.CallbackManagerImpl;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import ixrelio.activity.BannerActivity;
import ixrelio.activity.FBActivity;
import ixrelio.activity.GtWebView;
import run.Driver;

public class GtLoginTest extends AppTestBase {

    @Test
    public void loginOnTheStartPageReachesUnityWithTheAccount() {
        MTJMainActivity main = startGame();
        main.login();
        driver.settle();
        // Two clicks, because two banners are shown (images 11 and 12, as the banner test below
        // checks).
        driver.click("banner_next_button");
        driver.click("banner_next_button");
        GtWebView page = driver.find(GtWebView.class);
        // The WebView's id is looked up by name among the app package's resources.
        WebView webView = page.findViewById(page.getResources().getIdentifier("webview", "id", page.getPackageName()));
        assertSame(page, shadowOf(webView).getJavascriptInterface("androidwebview"));
        driver.follow("result=0");
        assertEquals(Arrays.asList("loginSuccess"), unityMessages());
        // The printed query must carry the same user name and token that MTJMainActivity returns
        // afterwards.
        assertTrue(printed().contains("gameAccountGenerated=" + main.GetUserName() + "&loginToken=" + main.GetSDKToken() + "&"));
    }

    @Test
    public void bannersShowOneByOneAndDontShowTodayLeavesOneOut() {
        MTJMainActivity main = startGame();
        main.login();
        driver.settle();
        assertEquals("gt_banner_11_banner_event.png", driver.show("banner_main_image"));
        // Choosing don't-show-today on banner 11 moves on to banner 12 now. On the second login
        // the banners start at 12, so banner 11 is left out.
        driver.click("not_show_today_text");
        assertEquals("gt_banner_12_banner_sale.png", driver.show("banner_main_image"));
        driver.click("banner_next_button");
        driver.follow("result=0");
        main.login();
        driver.settle();
        assertEquals("gt_banner_12_banner_sale.png", driver.show("banner_main_image"));
    }

    @Test
    public void aPageAnsweringAFailureShowsTheDialogAndTellsUnity() {
        MTJMainActivity main = startGame();
        main.login();
        driver.settle();
        driver.click("banner_next_button");
        driver.click("banner_next_button");
        // result=1 with empty account fields is a failure: an error dialog and a single loginFail,
        // with no loginSuccess.
        driver.followLink("androidwebview://loginDone?result=1&gameAccountGenerated=&loginToken=&account=");
        assertEquals("錯誤 | 登入失敗 | 確定", Driver.dialogText(ShadowDialog.getLatestDialog()));
        assertEquals(Arrays.asList("loginFail"), unityMessages());
    }

    @Test
    public void facebookLoginSignsInThroughTheFacebookPage() {
        MTJMainActivity main = startGame();
        main.login();
        driver.settle();
        driver.click("banner_next_button");
        driver.click("banner_next_button");
        driver.follow("fbLogin");
        String fbId = server.received("MobileLoginFBV8.shtml").get(0).get("fb_id");
        // The Facebook login request must carry a non-empty fb_id, and the account name then
        // starts with FB; Google accounts start with GG instead.
        assertTrue(fbId.length() > 0);
        driver.follow("result=0");
        assertEquals(Arrays.asList("loginSuccess"), unityMessages());
        assertTrue(main.GetUserName().startsWith("FB"));
    }

    @Test
    public void aCancelledFacebookSignInFailsTheLogin() {
        MTJMainActivity main = startGame();
        main.login();
        driver.settle();
        driver.click("banner_next_button");
        driver.click("banner_next_button");
        driver.follow("fbLogin", false);
        FBActivity fb = driver.find(FBActivity.class);
        // The Facebook screen is answered by hand with RESULT_CANCELED and no data. No Facebook
        // login request then reaches the server, and the login fails with a dialog.
        org.robolectric.Shadows.shadowOf(fb).callOnActivityResult(CallbackManagerImpl.LOGIN, Activity.RESULT_CANCELED, null);
        driver.settle();
        assertTrue(server.received("MobileLoginFBV8.shtml").isEmpty());
        assertEquals("錯誤 | 登入需要您的授權 | 確定", Driver.dialogText(ShadowDialog.getLatestDialog()));
        assertEquals(Arrays.asList("loginFail"), unityMessages());
    }

    @Test
    public void googleLoginSignsInThroughTheGooglePage() {
        MTJMainActivity main = startGame();
        main.login();
        driver.settle();
        driver.click("banner_next_button");
        driver.click("banner_next_button");
        driver.follow("googleLogin");
        assertEquals(1, server.received("MobileGoogleLoginActionV8.shtml").size());
        driver.follow("result=0");
        assertEquals(Arrays.asList("loginSuccess"), unityMessages());
        assertTrue(main.GetUserName().startsWith("GG"));
    }

    @Test
    public void aNewOneKeyAccountAsksForStorageSavesTheCardAndOpensTheCapturePage() {
        driver.launch(MTJMainActivity.class);
        MTJMainActivity main = driver.find(MTJMainActivity.class);
        main.login();
        driver.settle();
        driver.click("banner_next_button");
        driver.click("banner_next_button");
        // ONECREATE first asks with a dialog. Pressing positive and answering the permission
        // request must lead to one file under DCIM/Camera/mt01 and one capture request.
        driver.follow("ONECREATE");
        driver.press("positive");
        driver.answerPermission(true, false);
        File card = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/mt01");
        assertEquals(1, card.listFiles().length);
        assertEquals(1, server.received("mobile/MobileOneKeyCaptureV8.shtml").size());
        driver.follow("result=0");
        assertEquals(Arrays.asList("loginSuccess"), unityMessages());
    }

    @Test
    public void storageGrantedOnceIsAskedForAgainAfterARevoke() {
        driver.launch(MTJMainActivity.class);
        MTJMainActivity main = driver.find(MTJMainActivity.class);
        String[] asked = new String[2];
        for (int i = 0; i < 2; i++) {
            main.login();
            driver.settle();
            driver.click("banner_next_button");
            driver.click("banner_next_button");
            driver.follow("ONECREATE");
            asked[i] = Driver.dialogText(ShadowDialog.getLatestDialog());
            driver.press("positive");
            driver.answerPermission(true, false);
            driver.follow("result=0");
            // Storage is revoked after each pass, so the second pass must show the same dialog
            // text as the first.
            shadowOf(driver.app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        assertEquals(asked[0], asked[1]);
    }

    @Test
    public void aBannerAnswerArrivingAfterTheBannersClosedIsIgnored() {
        MTJMainActivity main = startGame();
        main.login();
        driver.settle();
        driver.find(BannerActivity.class).finish();
        driver.settle();
        // The banners are closed and their content cleared before the page answer arrives; the
        // answer must still give exactly one loginSuccess.
        BannerActivity.setBannerContent(null);
        driver.follow("result=0");
        assertEquals(Arrays.asList("loginSuccess"), unityMessages());
    }

    @Test
    public void playGamesSignsInAfterLoginOnGooglePlay() {
        driver.setMeta("gt.gameChannel", "google_play");
        loginGt();
        // On the google_play channel, a successful login also starts and finishes
        // GoogleGameActivity, and Gtv3 logs its onConnected.
        assertTrue(printed().contains("[activity] GoogleGameActivity started"));
        assertTrue(printed().contains("[activity] GoogleGameActivity finished"));
        assertTrue(logs("Gtv3").contains("GoogleGameActivity onConnected"));
    }

    @Test
    public void logoutTellsUnityToSwitchAccount() {
        MTJMainActivity main = loginGt();
        main.logout();
        // List equality checks that logout adds onSwitchAccount after loginSuccess and that no
        // other message was sent.
        assertEquals(Arrays.asList("loginSuccess", "onSwitchAccount"), unityMessages());
    }
}
