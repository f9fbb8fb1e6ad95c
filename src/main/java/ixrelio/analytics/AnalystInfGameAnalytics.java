/*
 * Reports game events to GameAnalytics. initialize saves the activity and currency, sets SDK
 * logging from the testing flag and declares resource currencies and item types. It then sets the
 * build version through configuration and only after that initializes with the game key and secret
 * key, finally flagging GA logging as usable in GtSetting. purchase sends a business event
 * carrying the receipt and signature; every other event is sent as a progression event whose
 * levels come from the call's strings. loginGTComplete stores the OID in UserInfo, where the
 * Facebook tracker reads it.
 */
package ixrelio.analytics;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.gameanalytics.sdk.GAProgressionStatus;
import com.gameanalytics.sdk.GameAnalytics;

import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.OrderTrace;
import ixrelio.common.UserInfo;
import ixrelio.protocol.PromoteInfoDetail;

class AnalystInfGameAnalytics implements AnalystInf {

    private String currency;

    private Activity act;

    @Override
    public void onAppResume() {

    }

    @Override
    public void initialize(Activity mAct, PromoteInfoDetail promoteDetail) {
        act = mAct;

        GtLog.i("GA init -> isTesting", GtSetting.isTesting() + "");
        boolean isTesting = GtSetting.isTesting();
        currency = promoteDetail.Shares.Currency;

        // Info and verbose SDK logs follow the testing flag, so non-test builds log neither.
        GameAnalytics.setEnabledInfoLog(isTesting);
        GameAnalytics.setEnabledVerboseLog(isTesting);

        // set available currencies
        GameAnalytics.configureAvailableResourceCurrencies("gold");

        GameAnalytics.configureAvailableResourceItemTypes("lives");
        // The build configuration runs before initializeWithGameKey, so the version is already set
        // when the SDK is initialized.
        configuration();
        GameAnalytics.initializeWithGameKey(act, promoteDetail.GameAnalytics.GameKey, promoteDetail.GameAnalytics.SecretKey);
        // The flag is set only after initialization has been requested.
        GtSetting.setCanUseGALog(true);
    }

    @Override
    public void loginWithServerId(String characterName, int serverId) {}

    @Override
    public void loginGTComplete(String gtOid) {
        UserInfo.setUserId(gtOid);
    }

    @Override
    public void purchase(OrderTrace orderTrace, String itemCategory, String itemName) {
        GtLog.i("Gtv3", "GameAnalytics : finish purchase, addBusinessEventWithCurrency... ");

        MoneyTransformTool tool = new MoneyTransformTool();
        // The amount is in hundredths: the converted price times 100, cast to int, which drops any
        // remaining fraction, so 30.0 becomes 3000. The store name, Google receipt and signature
        // travel with the event.
        GameAnalytics.addBusinessEventWithCurrency(
                currency,
                (int)
                        (tool.transform(
                                currency,
                                orderTrace.getProductInfo().money,
                                "GameAnalytic") * 100.0F),
                itemCategory,
                orderTrace.getProductId(),
                itemName,
                orderTrace.getGoogleReceipt(),
                "google_play",
                /* GOOGLE_PLAY_STORE_SIGNATURE -> */
                orderTrace.getGoogleSignature());
    }

    @Override
    public void getMoney(String currencyType, int amount, String itemCategory, String itemName) {
        GtLog.i("Gtv3", "GameAnalytics getMoney");

        // The currency type, item category and item name become the three progression levels, and
        // the amount becomes the score. buyItem sends the same shape, so the two differ only by
        // their strings.
        GameAnalytics.addProgressionEventWithProgressionStatus(
                GAProgressionStatus.Complete, currencyType, itemCategory, itemName, amount);
    }

    @Override
    public void buyItem(String currencyType, int amount, String itemCategory, String itemName) {
        GtLog.i("Gtv3", "GameAnalytics buyItem");

        GameAnalytics.addProgressionEventWithProgressionStatus(
                GAProgressionStatus.Complete, currencyType, itemCategory, itemName, amount);
    }

    @Override
    public void completedTutorial(String characterName, boolean status) {
        GtLog.i("Gtv3", "GameAnalytics completedTutorial");

        // The success flag picks Complete or Fail, and the character name is the only level.
        if (status) {
            GameAnalytics.addProgressionEventWithProgressionStatus(
                    GAProgressionStatus.Complete, characterName);
        } else {
            GameAnalytics.addProgressionEventWithProgressionStatus(
                    GAProgressionStatus.Fail, characterName);
        }
    }

    @Override
    public void achievedLevel(int level) {
        GtLog.i("Gtv3", "GameAnalytics achievedLevel");
        GameAnalytics.addProgressionEventWithProgressionStatus(
                GAProgressionStatus.Complete, "levelup", level);
    }

    @Override
    public void gameProgressEvent(AnalyticsDefine.ProgressionStatus status, String class1, String class2, String class3) {
        GtLog.i("Gtv3", "GameAnalytics gameProgressEvent");
        GAProgressionStatus progressStatus;

        // Any status other than COMPLETE, FAIL or START maps to Start.
        switch (status) {
            case COMPLETE:
                progressStatus = GAProgressionStatus.Complete;
                break;
            case FAIL:
                progressStatus = GAProgressionStatus.Fail;
                break;
            case START:
                progressStatus = GAProgressionStatus.Start;
                break;
            default:
                progressStatus = GAProgressionStatus.Start;
                break;
        }

        // class3 is used only when class2 is non-empty, so ("World1", "", "Boss") sends just
        // "World1". A null class2 throws from length().
        if (class2.length() > 0) {
            if (class3.length() > 0) {
                GameAnalytics.addProgressionEventWithProgressionStatus(progressStatus, class1, class2, class3);
            } else {
                GameAnalytics.addProgressionEventWithProgressionStatus(progressStatus, class1, class2);
            }
        } else {
            GameAnalytics.addProgressionEventWithProgressionStatus(progressStatus, class1);
        }
    }

    @Override
    public void createRole() {
        GtLog.i("Gtv3", "GameAnalytics createRole");
        GameAnalytics.addProgressionEventWithProgressionStatus(
                GAProgressionStatus.Complete, "create_role");
    }

    @Override
    public void CustomEvent(String eventName, int value) {
        GtLog.i("Gtv3", "GameAnalytics CustomEvent");
        // The caller's event name is the only level, and the value is passed as the progression
        // score.
        GameAnalytics.addProgressionEventWithProgressionStatus(
                GAProgressionStatus.Complete, eventName,value);
    }

    /**
     * Reads the app's version name from the package manager and sets it as the GameAnalytics
     * build. If the package lookup fails, the stack trace is printed and no build is set.
     */
    private void configuration() {
        PackageInfo pinfo = null;

        try {
            pinfo = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pinfo != null) {
            String package_version_name = pinfo.versionName;
            GameAnalytics.configureBuild(package_version_name);
        }
    }
}
