/*
 * Covers the GT features around the game after a guest login: the floating menu and its logo, the
 * community page, update checks, customer service, rating, permission requests, screenshots and
 * the share message. Gtv3 methods are reached by name through driver.call, and in-page links
 * through driver.follow. The floating views are reached through driver.show and through driver.tap
 * with an item index. Results are read from the GT server's received pages, the latest dialog and
 * what the driver printed.
 */
package ixrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.dranoro.plugins.AppTestBase;
import com.dranoro.plugins.MTJMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ixrelio.activity.FBActivity;
import run.Driver;

public class GtExtrasTest extends AppTestBase {

    /**
     * Submitting type 3 role data after login is what makes the floating logo appear, so tests
     * that need the menu start here.
     */
    private MTJMainActivity enterGame() throws Exception {
        MTJMainActivity main = loginGt();
        main.SubmitExtraData("{\"roleID\":\"r1\",\"serverID\":\"7\"}", 3);
        driver.settle();
        return main;
    }

    private String dialog() {
        return Driver.dialogText(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theMenuOpensItsItemsAndClosesForTheSession() throws Exception {
        MTJMainActivity main = enterGame();
        // show returns the view's name when the view is shown and "not shown" otherwise.
        assertEquals("DotImageView", driver.show("DotImageView"));
        driver.tap("DotImageView", 0);
        assertEquals("FloatMenuView", driver.show("FloatMenuView"));
        driver.tap("FloatMenuView", 2);
        // Menu item 2 opens the menu page, sent with the logged-in uid.
        assertEquals("GT084e0343a0", server.received("menuPage.shtml").get(0).get("uid"));
        // pressBack leaves the page so the logo can be tapped again.
        driver.follow("pressBack");
        driver.tap("DotImageView", 0);
        driver.tap("FloatMenuView", 3);
        // Item 3 sends a VIEW intent outside the app.
        assertTrue(printed().contains("outside the app: android.intent.action.VIEW https://www.example.com/mt01"));
        driver.tap("DotImageView", 0);
        driver.tap("FloatMenuView", 4);
        // Item 4 asks whether to hide the menu until the next login.
        assertEquals("關閉選單 | 要隱藏選單直到下次登入嗎？ | 確定 | 取消", dialog());
        driver.press("positive");
        assertEquals("not shown", driver.show("DotImageView"));
        // A fresh type 3 submission in the same session must not bring the logo back.
        main.SubmitExtraData("{\"roleID\":\"r1\",\"serverID\":\"7\"}", 3);
        driver.settle();
        assertEquals("not shown", driver.show("DotImageView"));
    }

    @Test
    public void draggingTheLogoDocksItToTheNearerSide() throws Exception {
        MTJMainActivity main = enterGame();
        android.view.View logo = findLogo(main.getWindow().getDecorView());
        int width = ((android.view.View) logo.getParent()).getWidth();
        // The logo starts docked at the left edge.
        assertEquals(0f, logo.getX(), 0f);
        long t = android.os.SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The drag ends at 0.7 of the parent's width, past the middle, so the right edge is
        // nearer. For a width of 1000 the release point is 700, and the logo docks at x = 1000
        // minus its own width.
        logo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, width * 0.7f, 100, 0));
        logo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, width * 0.7f, 100, 0));
        driver.settle();
        assertEquals(width - logo.getWidth(), logo.getX(), 0f);
        // Once docked, a tap still opens the menu.
        driver.tap("DotImageView", 0);
        assertTrue(driver.show("FloatMenuView").equals("FloatMenuView"));
    }

    /**
     * Depth-first search of the view tree that returns the first DotImageView found, or null when
     * there is none.
     */
    private static android.view.View findLogo(android.view.View v) {
        if (v instanceof ixrelio.floatmenu.DotImageView) return v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.view.View found = findLogo(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theCommunityPageSharesInvitesAndFollowsTwitter() throws Exception {
        enterGame();
        driver.tap("DotImageView", 0);
        // Item 1 opens the community page with the FANS_COUNT option, carrying server id, uid and
        // role id in its data.
        driver.tap("FloatMenuView", 1);
        List<Map<String, String>> pages = server.received("fbCommStartV8.shtml");
        assertEquals("FANS_COUNT", pages.get(0).get("option"));
        assertTrue(pages.get(0).get("data").contains("sid:7, uid:\"GT084e0343a0\", rid:\"r1\""));
        driver.follow("GotoShare");
        pages = server.received("fbCommStartV8.shtml");
        // Each link is recorded as a new page request, so the index grows by one per request:
        // SHARE, then INVITE.
        assertEquals("SHARE", pages.get(1).get("option"));
        driver.follow("GotoInvite");
        pages = server.received("fbCommStartV8.shtml");
        assertEquals("INVITE", pages.get(2).get("option"));
        assertTrue(pages.get(2).get("data").contains("inviteList:[\""));
        // OtherShare opens a system chooser with the share text and link.
        driver.follow("OtherShare");
        assertTrue(printed().contains("CHOOSER of android.intent.action.SEND Come play MT with me https://www.example.com/mt01/share/0"));
        driver.follow("GotoTwitter");
        assertTrue(printed().contains("VIEW https://twitter.com/mt01game"));
        pages = server.received("fbCommStartV8.shtml");
        // By the time Twitter is followed, two more pages have come in: a SHARE one and then a
        // TWITTER one flagged isTwitter.
        assertEquals("SHARE", pages.get(3).get("option"));
        assertEquals("TWITTER", pages.get(4).get("option"));
        assertTrue(pages.get(4).get("data").contains("isTwitter:true"));
    }

    @Test
    public void theCommunityDataKeepsLatinDigitsAndNonAsciiRoleIds() throws Exception {
        MTJMainActivity main = loginGt();
        main.SubmitExtraData("{\"roleID\":\"角色1\",\"serverID\":\"7\"}", 3);
        driver.settle();
        driver.tap("DotImageView", 0);
        driver.tap("FloatMenuView", 1);
        java.util.Locale locale = java.util.Locale.getDefault();
        try {
            // The Twitter link is followed under an Arabic default locale, and its page data must
            // still carry sid:7 in Latin digits. The finally block restores the default so later
            // tests keep their locale.
            java.util.Locale.setDefault(java.util.Locale.forLanguageTag("ar"));
            driver.follow("GotoTwitter");
        } finally {
            java.util.Locale.setDefault(locale);
        }
        List<Map<String, String>> pages = server.received("fbCommStartV8.shtml");
        // The role id keeps its non-ASCII characters in the first page's data.
        assertTrue(pages.get(0).get("data").contains("rid:\"角色1\""));
        assertTrue(pages.get(pages.size() - 1).get("data").contains("sid:7, uid:\"GT084e0343a0\", rid:\"角色1\""));
    }

    @Test
    public void aMenuViewFromALayoutCanBeDismissed() {
        // Builds the menu with the attribute-set constructor, as layout inflation would. dismiss
        // followed by draw must not throw, and that is all the test checks.
        ixrelio.floatmenu.FloatMenuView menu = new ixrelio.floatmenu.FloatMenuView(startGame(), org.robolectric.Robolectric.buildAttributeSet().build());
        menu.dismiss();
        menu.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aFailedFacebookShareIsReportedAsAFailure() throws Exception {
        enterGame();
        // Opens the community page directly through Gtv3 rather than through the menu.
        driver.call("Gtv3", "openFBCommunity", Arrays.asList("callback"));
        driver.follow("GotoShare", false);
        FBActivity fb = driver.find(FBActivity.class);
        // A SHARE result with RESULT_OK and no data intent is what the Facebook callback turns
        // into an error.
        org.robolectric.Shadows.shadowOf(fb).callOnActivityResult(com.facebook.internal.CallbackManagerImpl.SHARE, android.app.Activity.RESULT_OK, null);
        driver.settle();
        // The failed share adds no page request beyond the first community page.
        assertEquals(1, server.received("fbCommStartV8.shtml").size());
        assertEquals("錯誤 | Facebook 回傳錯誤 | 確定", dialog());
    }

    @Test
    public void checkUpdateOffersTheUpdateBelowThePromotedVersionElseRecommends() throws Exception {
        // Package version 0 is below the promoted version, so login itself shows the update offer.
        driver.setMeta("gt.packageVersion", "0");
        MTJMainActivity main = loginGt();
        assertEquals("更新 | 有新版本，是否立即更新？ | 更新 | 稍後", dialog());
        // Neutral defers the update. An explicit checkUpdate then shows the offer again, and its
        // positive button opens the download link.
        driver.press("neutral");
        driver.call("Gtv3", "checkUpdate", Arrays.asList("activity"));
        driver.press("positive");
        assertTrue(printed().contains("VIEW https://login.portal.example/download/mt01.apk"));
        assertNotNull(main);
    }

    @Test
    public void checkUpdateOnTheNewestVersionRecommendsTheGameRoom() throws Exception {
        loginGt();
        driver.call("Gtv3", "checkUpdate", Arrays.asList("activity"));
        // With the default package version there is nothing newer, so the dialog offers the game
        // room.
        assertEquals("更新 | 已是最新版本，要前往遊戲大廳嗎？ | 遊戲大廳 | 稍後", dialog());
    }

    @Test
    public void customServiceOpensItsPageForTheServer() throws Exception {
        loginGt();
        driver.call("Gtv3", "openCustomService", Arrays.asList("7"));
        // The server id passed in is sent as the service page's sid.
        assertEquals("7", server.received("sdkServiceV8.shtml").get(0).get("sid"));
        assertTrue(printed().contains("[page] Customer service for GT084e0343a0 on server 7"));
    }

    @Test
    public void ratingOpensTheStoreOrLeadsToTheServicePage() throws Exception {
        loginGt();
        driver.call("Gtv3", "askRateApp", Arrays.<String>asList());
        // Positive opens the store page for the app's package.
        driver.press("positive");
        assertTrue(printed().contains("VIEW market://details?id=com.drarinor.mt.apk"));
        driver.call("Gtv3", "askRateApp", Arrays.<String>asList());
        driver.press("negative");
        // Negative leads to a second dialog whose positive button opens the customer service page,
        // the only sdkServiceV8 request.
        assertEquals("評分 | 告訴我們哪裡可以做得更好。 | 寫信給我們 | 不用了", dialog());
        driver.press("positive");
        assertEquals(1, server.received("sdkServiceV8.shtml").size());
    }

    @Test
    public void askPermissionReportsAGrant() throws Exception {
        loginGt();
        // Arguments go by position; with the fifth set to "false", a single grant is reported to
        // the callback as granted.
        driver.call("Gtv3", "askPermission", Arrays.asList("activity", Manifest.permission.RECORD_AUDIO, "mic", "please", "false", "callback"));
        driver.press("positive");
        driver.answerPermission(true, false);
        assertTrue(printed().contains("[callback] PermissionResult.granted()"));
    }

    @Test
    public void askPermissionRetriesThenSendsAnImportantOneToSettings() throws Exception {
        loginGt();
        driver.call("Gtv3", "askPermission", Arrays.asList("activity", Manifest.permission.RECORD_AUDIO, "mic", "please", "true", "callback"));
        driver.press("positive");
        driver.answerPermission(false, false);
        // After a refusal, the dialog repeats the request with the fourth argument's text in
        // brackets.
        assertTrue(dialog().contains("(please)"));
        driver.press("positive");
        driver.answerPermission(false, true);
        // With the fifth argument "true", the second refusal with the no-longer-asks flag leads to
        // the settings page, and the callback gets a denial.
        driver.press("positive");
        assertTrue(printed().contains("APPLICATION_DETAILS_SETTINGS package:com.drarinor.mt.apk"));
        assertTrue(printed().contains("[callback] PermissionResult.denied()"));
    }

    @Test
    public void aScreenShotIsSavedUnderItsName() throws Exception {
        loginGt();
        driver.call("Gtv3", "ScreenShot", Arrays.asList("shot1"));
        File dir = android.os.Environment.getExternalStorageDirectory();
        // The file is named after the argument, with .jpg, in external storage, and no file under
        // the method's own name is left behind.
        assertTrue(new File(dir, "shot1.jpg").isFile());
        assertTrue(!new File(dir, "ScreenShot.jpg").exists());
    }

    @Test
    public void theFcmIdAndShareMessageAreOffered() throws Exception {
        loginGt();
        // getFCMID must not return an empty id.
        assertNotEquals("", driver.call("Gtv3", "getFCMID", Arrays.<String>asList()));
        driver.call("Gtv3", "customShareMessage", Arrays.asList("Join me"));
        driver.call("Gtv3", "openFBCommunity", Arrays.asList("callback"));
        driver.follow("OtherShare");
        // The custom message replaces the default share text in OtherShare, while the link stays
        // the same.
        assertTrue(printed().contains("SEND Join me https://www.example.com/mt01/share/0"));
    }
}
