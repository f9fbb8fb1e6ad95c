/*
 * Implements AppsFlyer's conversion listener with empty success handlers, so conversion and
 * attribution data are received and dropped. Both failure callbacks log the error text under tag
 * Gtv3. AppsFlyerDebugReporter overrides the success handlers to log the data.
 */
package ixrelio.analytics;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

import ixrelio.common.GtLog;

/**
 * The release listener for AppsFlyer's attribution: it logs only the failures.
 */
public class AppsFlyerReporter implements AppsFlyerConversionListener {

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> data) {
    }

    @Override
    public void onInstallConversionFailure(String error) {
        GtLog.e("Gtv3", "AppsFlyer conversion failure: " + error);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> data) {
    }

    @Override
    public void onAttributionFailure(String error) {
        GtLog.e("Gtv3", "AppsFlyer attribution failure: " + error);
    }
}
