/*
 * Overrides only the two success callbacks and writes each key and value of the map to the debug
 * log under tag Gtv3. The failure callbacks are inherited, so failures are still logged as errors.
 */
package ixrelio.analytics;

import java.util.Map;

import ixrelio.common.GtLog;

/**
 * The test-mode listener for AppsFlyer's attribution: it also logs every value it gets.
 */
public class AppsFlyerDebugReporter extends AppsFlyerReporter {

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> data) {
        // An empty map logs nothing.
        for (Map.Entry<String, String> e : data.entrySet()) {
            GtLog.d("Gtv3", "AppsFlyer conversion: " + e.getKey() + " = " + e.getValue());
        }
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> data) {
        for (Map.Entry<String, String> e : data.entrySet()) {
            GtLog.d("Gtv3", "AppsFlyer attribution: " + e.getKey() + " = " + e.getValue());
        }
    }
}
