/*
 * Robolectric tests of analytics fan-out. After loginGt, game events from SubmitExtraData or Gtv3
 * calls must reach each of five provider stubs exactly once, counted by their logged lines, and
 * the matching record must reach the fake GtServer. Also checked: nothing is sent before login, a
 * purchase gives its record and whale events, and the install record is sent only while the
 * SendInstall flag is unset.
 */
package ixrelio.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranoro.plugins.AppTestBase;
import com.dranoro.plugins.MTJMainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ixrelio.common.OrderTrace;

public class GtAnalyticsTest extends AppTestBase {
    /**
     * Order matters: counts() and assertEachProviderGotOne index the providers by their position
     * in this list.
     */
    private static final List<String> PROVIDERS = Arrays.asList("Facebook", "AppsFlyer", "GameAnalytics", "GoogleAnalytics", "Firebase");

    /** How many lines each provider logged since the given counts. */
    private static int[] counts() {
        int[] c = new int[PROVIDERS.size()];
        // Entry i is the number of lines logs returns for PROVIDERS.get(i) at this moment.
        for (int i = 0; i < c.length; i++) c[i] = logs(PROVIDERS.get(i)).size();
        return c;
    }

    private static void assertEachProviderGotOne(int[] before) {
        int[] after = counts();
        for (int i = 0; i < before.length; i++) {
            // Each provider must have logged exactly one more line: before {3, 5, ...} needs after
            // {4, 6, ...}. The provider name is the failure message, so a failure names the
            // provider.
            assertEquals(PROVIDERS.get(i), before[i] + 1, after[i]);
        }
    }

    @Test
    public void roleCreationReachesEveryProviderAndTheGtServer() throws Exception {
        MTJMainActivity main = loginGt();
        int[] before = counts();
        // Type 2 with a role and a server is expected to give a create_role CustomRec record and
        // one line per provider.
        main.SubmitExtraData("{\"roleID\":\"r1\",\"serverID\":\"7\"}", 2);
        driver.settle();
        assertEachProviderGotOne(before);
        assertTrue(logs("AdWords").contains("reportWithConversionId 900000001 newRoleLabel 0.00 true"));
        assertEquals("create_role", server.received("CustomRec").get(0).get("eventType"));
    }

    @Test
    public void enteringAServerKeepsTheRoleAndRecordsTheLogin() throws Exception {
        MTJMainActivity main = loginGt();
        int[] before = counts();
        main.SubmitExtraData("{\"roleID\":\"r1\",\"serverID\":\"7\"}", 3);
        driver.settle();
        Map<String, String> rec = server.received("LoginServerRec").get(0);
        assertEquals("r1", rec.get("character_name"));
        assertEquals("7", rec.get("sid"));
        assertEquals(main.GetUserName(), rec.get("uid"));
        assertTrue(logs("Facebook").size() > before[0]);
        // Type 3 records roleID as character_name, serverID as sid and the user name as uid;
        // Firebase logs the server id inside its Bundle.
        assertTrue(logs("Firebase").contains("logEvent login Bundle[{server_id=7}]"));
    }

    @Test
    public void enteringWithEmptyDataSendsAnEmptyRoleOnServerZero() throws Exception {
        MTJMainActivity main = loginGt();
        main.SubmitExtraData("", 3);
        driver.settle();
        Map<String, String> rec = server.received("LoginServerRec").get(0);
        assertEquals("", rec.get("character_name"));
        // With empty data the record is still sent, with an empty role name and sid 0.
        assertEquals("0", rec.get("sid"));
    }

    @Test
    public void levelTutorialAndCustomEventsReachTheProviders() throws Exception {
        MTJMainActivity main = loginGt();
        int[] before = counts();
        main.SubmitExtraData("{\"roleLevel\":\"12\"}", 4);
        driver.settle();
        assertEachProviderGotOne(before);
        // The AppsFlyerLib stub logs trackEvent, then the name and the map's toString, so level 12
        // gives this exact line.
        assertTrue(logs("AppsFlyer").contains("trackEvent levelup {levelup=12}"));
        before = counts();
        main.SubmitExtraData("{\"guide_id\":\"g1\"}", 9);
        driver.settle();
        assertEachProviderGotOne(before);
        before = counts();
        main.SubmitExtraData("{\"custom_type\":\"open_chest\",\"custom_value\":3}", 10);
        driver.settle();
        assertEachProviderGotOne(before);
        Map<String, String> rec = server.received("CustomRec").get(0);
        assertEquals("open_chest", rec.get("eventType"));
        // custom_value is the number 3 in the JSON but reaches the server as the string 3.
        assertEquals("3", rec.get("eventValue"));
    }

    @Test
    public void moneyItemsAndProgressReachTheProviders() throws Exception {
        loginGt();
        int[] before = counts();
        driver.call("Gtv3", "getMoney", Arrays.asList("gold", "100", "tx-1", "store"));
        assertEachProviderGotOne(before);
        before = counts();
        driver.call("Gtv3", "buyItem", Arrays.asList("sword", "1", "50", "gold"));
        assertEachProviderGotOne(before);
        before = counts();
        driver.call("Gtv3", "gameProgress", Arrays.asList("COMPLETE", "world1", "level2", "boss"));
        assertEachProviderGotOne(before);
        // COMPLETE becomes Complete, and the three parts are joined with colons into
        // world1:level2:boss.
        assertTrue(logs("GameAnalytics").contains("addProgressionEvent Complete world1:level2:boss"));
    }

    @Test
    public void eventsBeforeLoginAreNotSent() throws Exception {
        MTJMainActivity main = startGame();
        int[] before = counts();
        main.SubmitExtraData("{\"roleID\":\"r1\",\"serverID\":\"7\"}", 2);
        driver.settle();
        // Only the first provider, Facebook, is compared here, along with the check that no
        // CustomRec was sent.
        assertEquals(before[0], counts()[0]);
        assertTrue(server.received("CustomRec").isEmpty());
    }

    @Test
    public void aPurchaseSendsOneWhaleEventPerThresholdMultipleCrossed() {
        loginGt();
        OrderTrace order = OrderTrace.fromAPKBilling("{\"cmid\":\"GT9\",\"pid\":\"mt01.gem.1280\",\"money\":\"990\",\"point\":\"1280\",\"extra\":\"0\"}");
        order.getProductInfo().old_totalPurchase = 500;
        // The total goes from 500 to 2600, crossing 1000 and 2000, so two whale1000 events are
        // expected, with values 1 and 2.
        order.getProductInfo().new_totalPurchase = 2600;
        GtAnalytics.purchaseEvent(order);
        driver.settle();
        List<String> events = new ArrayList<>();
        for (Map<String, String> rec : server.received("CustomRec")) {
            events.add(rec.get("eventType") + "=" + rec.get("eventValue"));
        }
        // Sorting makes the check independent of the order in which the records arrived.
        Collections.sort(events);
        assertEquals(Arrays.asList("whale1000=1", "whale1000=2"), events);
        assertEquals("990", server.received("PurchaseRec").get(0).get("money"));
    }

    @Test
    public void theInstallIsRecordedAndMarkedSent() {
        startGame();
        assertEquals(1, server.received("InstallRec").size());
        assertTrue(driver.app.getSharedPreferences("Gtv3SDK", 0).getBoolean("SendInstall", false));
    }

    @Test
    public void anInstallAlreadySentIsNotSentAgain() {
        // commit() writes the flag synchronously, so it is stored before startGame runs.
        driver.app.getSharedPreferences("Gtv3SDK", 0).edit().putBoolean("SendInstall", true).commit();
        startGame();
        assertTrue(server.received("InstallRec").isEmpty());
    }
}
