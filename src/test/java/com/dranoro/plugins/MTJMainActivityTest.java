/*
 * Checks MTJMainActivity's channel getters, its lifecycle forwarding and the device info it
 * exposes. The channel is picked by the sdk.helper meta before startGame. Getters are reached by
 * name through driver.call, the way Unity calls them. Device ids are read from AndroidDevicesInfo
 * and from the shared preferences it writes.
 */
package com.dranoro.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class MTJMainActivityTest extends AppTestBase {

    /**
     * Returns what the named MTJMainActivity method returned, boxed, so int getters are compared
     * against Integer literals.
     */
    private Object call(String method, String... args) throws Exception {
        return driver.call("MTJMainActivity", method, Arrays.asList(args));
    }

    @Test
    public void noOpChannelBootsAndAnswersItsGetters() throws Exception {
        driver.setMeta("sdk.helper", "com.dranoro.sdk.AskjSdkHelper");
        startGame();
        call("login");
        // The no-op channel's login sends nothing to Unity.
        assertTrue(unityMessages().isEmpty());
        assertEquals(0, call("GetChannelId"));
        assertEquals(1, call("GetEvn"));
        assertEquals(1, call("isSupportExit"));
        assertEquals("", call("GetSDKToken"));
    }

    @Test
    public void gtChannelAnswersItsGetters() throws Exception {
        // No sdk.helper meta is set here, so the getters answer with the GT channel's values.
        startGame();
        assertEquals(10010, call("GetChannelId"));
        assertEquals(5120000, call("GetSubChannelID"));
        assertEquals("1", call("GetSDKVersionCode"));
        assertEquals(0, call("GetEvn"));
    }

    @Test
    public void lifecycleReachesTheHelper() {
        driver.setMeta("sdk.helper", "com.dranoro.sdk.JoySdkHelper");
        MTJMainActivity main = startGame();
        main.onNewIntent(new android.content.Intent());
        main.finish();
        driver.settle();
        // The first JoySDK line is skipped. The next seven must be the seven lifecycle callbacks
        // in this order, and the last three come from finish and the settle after it.
        assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onNewIntent", "onPause", "onStop", "onDestroy"),
                logs("JoySDK").subList(1, 8));
    }

    @Test
    public void deviceInfoDescribesTheDeviceAndKeepsItsId() throws Exception {
        startGame();
        JSONObject info = new JSONObject((String) driver.call("AndroidDevicesInfo", "GetDevicesInfo", Collections.<String>emptyList()));
        for (String key : new String[]{"device_model", "os_ver", "mac_addr", "udid", "group_id", "os_name"}) {
            assertTrue(key, info.has(key));
        }
        assertEquals("android", info.getString("os_name"));
        assertEquals(2, info.getInt("group_id"));
        // split with limit -1 keeps trailing empty fields, so the number of pieces less one is the
        // number of '#' separators. For example, "a#b#c#d#e#" gives six pieces and so five
        // separators, even though the last field is empty.
        assertEquals(5, info.getString("device_model").split("#", -1).length - 1);
        Object udid = driver.call("AndroidDevicesInfo", "getUDID", Collections.<String>emptyList());
        // Two getUDID calls must return the same id.
        assertEquals(udid, driver.call("AndroidDevicesInfo", "getUDID", Collections.<String>emptyList()));
        float battery = (Float) driver.call("AndroidDevicesInfo", "GetBatteryLevel", Collections.<String>emptyList());
        assertTrue(battery >= 0 && battery <= 100);
    }

    @Test
    public void deviceIdComesFromAndroidIdWithPhoneStateAndIsStored() throws Exception {
        org.robolectric.Shadows.shadowOf(driver.app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        android.provider.Settings.Secure.putString(driver.app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "8a7c1f2e3d4b5a69");
        startGame();
        String udid = AndroidDevicesInfo.instance().getUDID();
        assertNotEquals("", udid);
        // The id is written to the gank_device_id.xml preferences under the gank_device_id key,
        // and the stored value must equal what getUDID returns.
        assertEquals(udid, driver.app.getSharedPreferences("gank_device_id.xml", 0).getString("gank_device_id", null));
    }

    @Test
    public void deviceIdFallsBackToTheAndroidIdWhenThePhoneRefusesItsId() throws Exception {
        org.robolectric.Shadows.shadowOf(driver.app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        org.robolectric.Shadows.shadowOf((android.telephony.TelephonyManager) driver.app.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        android.provider.Settings.Secure.putString(driver.app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "8a7c1f2e3d4b5a69");
        startGame();
        // When the telephony shadow refuses the phone id, the UDID must be the name-based UUID
        // that java.util.UUID derives from the UTF-8 bytes of the ANDROID_ID value.
        assertEquals(java.util.UUID.nameUUIDFromBytes("8a7c1f2e3d4b5a69".getBytes("utf8")).toString(), AndroidDevicesInfo.instance().getUDID());
    }
}
