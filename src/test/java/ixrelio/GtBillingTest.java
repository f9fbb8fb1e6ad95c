/*
 * Exercises GT payments after a guest login, along two paths. Tests that set the gt.gameChannel
 * meta to google_play go through Google billing; the others go through the GT web billing pages.
 * BillingClient.store is a static hook that decides how the Google purchase flow answers. Results
 * are checked through the latest dialog, the Unity messages and the requests the GT server
 * received, such as apkBillingV8, startPurchase, finishPurchase and PurchaseRec.
 */
package ixrelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dranoro.plugins.AppTestBase;
import com.dranoro.plugins.MTJMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import run.Driver;

public class GtBillingTest extends AppTestBase {
    /**
     * Pay JSON shared by all tests: itemId goes out as the page's oid and roleId as its rid.
     */
    private static final String PAY = "{\"serverId\":1,\"itemId\":\"mt01.gem.60\",\"name\":\"Hero\",\"roleId\":\"r1\",\"cpOrderId\":\"cp-1\"}";

    /** Test code's answer for a purchase flow: the player pays. */
    private static void playerPays() {
        // The hook answers at once with OK and one purchase whose token is "token-" plus the SKU,
        // so for mt01.gem.60 the token is token-mt01.gem.60.
        BillingClient.store = (activity, sku, listener) -> {
            try {
                String json = new JSONObject().put("orderId", "GPA.1").put("productId", sku).put("purchaseToken", "token-" + sku).toString();
                listener.onPurchasesUpdated(BillingClient.BillingResponse.OK, Collections.singletonList(new Purchase(json, "sig")));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        };
    }

    private String dialog() {
        return Driver.dialogText(ShadowDialog.getLatestDialog());
    }

    @Test
    public void webBillingLeftUnpaidShowsTheResultCode() throws Exception {
        MTJMainActivity main = loginGt();
        main.Pay(PAY);
        driver.settle();
        Map<String, String> page = server.received("apkBillingV8.shtml").get(0);
        assertEquals("mt01.gem.60", page.get("oid"));
        assertEquals("r1", page.get("rid"));
        driver.follow("apkBillingResult");
        // Following the result link without a result shows code 101 and sends nothing more to
        // Unity.
        assertTrue(dialog().contains("[101] unpaid"));
        assertEquals(Arrays.asList("loginSuccess"), unityMessages());
    }

    @Test
    public void webBillingPaidTellsUnityAndRecordsThePurchase() throws Exception {
        MTJMainActivity main = loginGt();
        main.Pay(PAY);
        driver.settle();
        // result=0 with the order data in msg marks the payment done, and the money field 30 is
        // then sent on to PurchaseRec.
        driver.followLink("androidwebview://apkBillingResult?result=0&msg={\"cmid\":\"GT1\",\"pid\":\"mt01.gem.60\",\"money\":\"30\",\"point\":\"60\",\"extra\":\"0\"}");
        assertEquals("儲值 | 儲值完成。 | 確定", dialog());
        assertEquals(Arrays.asList("loginSuccess", "paySuccess"), unityMessages());
        assertEquals("30", server.received("PurchaseRec").get(0).get("money"));
    }

    @Test
    public void googleBillingPaidGoesThroughTheGtOrderAndTellsUnity() throws Exception {
        driver.setMeta("gt.gameChannel", "google_play");
        playerPays();
        MTJMainActivity main = loginGt();
        main.Pay(PAY);
        driver.settle();
        Map<String, String> finish = server.received("mobile/finishPurchase.shtml").get(0);
        // The order id from startPurchase must come back in finishPurchase, together with the
        // purchase token.
        assertEquals(server.received("mobile/startPurchase.shtml").get(0).get("oid"), finish.get("oid"));
        assertEquals("token-mt01.gem.60", finish.get("token"));
        assertEquals(Arrays.asList("loginSuccess", "paySuccess"), unityMessages());
        assertEquals(1, server.received("PurchaseRec").size());
        // After the purchase is finished the token is consumed, and the log shows response 0.
        assertTrue(logs("PlayBilling").contains("consumeAsync token-mt01.gem.60 -> 0"));
    }

    @Test
    public void googleBillingLeftUnpaidShowsTheCancelAndFails() throws Exception {
        driver.setMeta("gt.gameChannel", "google_play");
        MTJMainActivity main = loginGt();
        main.Pay(PAY);
        driver.settle();
        // With no store hook set, the flow reports a cancel: a dialog, payFail, and no
        // finishPurchase request.
        assertEquals("錯誤 | 取消 | 確定", dialog());
        assertEquals(Arrays.asList("loginSuccess", "payFail"), unityMessages());
        assertTrue(server.received("mobile/finishPurchase.shtml").isEmpty());
    }

    @Test
    public void googleBillingOfAnUnknownProductFails() throws Exception {
        driver.setMeta("gt.gameChannel", "google_play");
        MTJMainActivity main = loginGt();
        main.Pay(PAY.replace("mt01.gem.60", "mt01.none"));
        driver.settle();
        assertEquals("錯誤 | 此商品無法購買。 | 確定", dialog());
        assertEquals(Arrays.asList("loginSuccess", "payFail"), unityMessages());
        // An unknown product fails before any startPurchase request is sent.
        assertTrue(server.received("mobile/startPurchase.shtml").isEmpty());
    }

    @Test
    public void googleBillingWithoutThePlayStoreIsNotSupported() throws Exception {
        driver.setMeta("gt.gameChannel", "google_play");
        MTJMainActivity main = loginGt();
        // The market is turned off only after login, so it is checked when Pay runs.
        driver.setMarket(false);
        main.Pay(PAY);
        driver.settle();
        assertEquals("錯誤 | 此裝置不支援 Google Play 儲值。 | 確定", dialog());
        assertEquals(Arrays.asList("loginSuccess", "payFail"), unityMessages());
    }

    @Test
    public void aSecondPurchaseWhileOneIsInProgressIsRefused() throws Exception {
        driver.setMeta("gt.gameChannel", "google_play");
        // This hook never answers, so the first purchase stays in progress.
        BillingClient.store = (activity, sku, listener) -> { };
        MTJMainActivity main = loginGt();
        main.Pay(PAY);
        driver.settle();
        main.Pay(PAY);
        driver.settle();
        assertEquals("錯誤 | 另一筆交易正在進行中。 | 確定", dialog());
        assertEquals(Arrays.asList("loginSuccess", "payFail"), unityMessages());
        // The refused second Pay sends the single payFail, and only the first purchase reached
        // m_get_pay_info.
        assertEquals(1, server.received("m_get_pay_info.shtml").size());
    }
}
