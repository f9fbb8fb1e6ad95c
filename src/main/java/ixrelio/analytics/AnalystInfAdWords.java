/*
 * Reports conversions to AdWords for the game's analytics layer. initialize saves the activity,
 * the AdWords settings and the shared currency, then reports two zero-value conversions. Later,
 * purchase and createRole report further conversions using those saved values. The login, level,
 * progress and custom-event calls do nothing here. initialize must run first, because every
 * reporting method reads act and adWords.
 */
package ixrelio.analytics;

import android.app.Activity;

import com.google.ads.conversiontracking.AdWordsConversionReporter;

import ixrelio.common.GtLog;
import ixrelio.common.OrderTrace;
import ixrelio.protocol.PromoteInfoDetail;
import ixrelio.protocol.PromoteInfoGoogleAdWords;

class AnalystInfAdWords implements AnalystInf {

    private String   currency;
    private Activity act;
    private PromoteInfoGoogleAdWords adWords;

    @Override
    public void onAppResume() {}

    @Override
    public void initialize(Activity mAct, PromoteInfoDetail promoteDetail) {
        act = mAct;

        // Both values come from the same promotion detail, and the currency is later fed to
        // MoneyTransformTool in purchase.
        adWords = promoteDetail.AdWords;
        currency = promoteDetail.Shares.Currency;
        // 設定安裝
        AdWordsConversionReporter.reportWithConversionId(
                act.getApplicationContext(),
                adWords.trackingID,
                adWords.Install, "0.00", true);

        // This second zero-value report ends with false, while the report above it passes true;
        // that final argument marks whether the conversion may be counted more than once.
        AdWordsConversionReporter.reportWithConversionId(
            act.getApplicationContext(),
                adWords.trackingID,
                adWords.First, "0.00", false);
    }

    @Override
    public void loginWithServerId(String characterName, int serverId) {}

    @Override
    public void loginGTComplete(String gtOid) {}

    @Override
    public void purchase(OrderTrace orderTrace, String itemCategory, String itemName) {
        GtLog.i("Gtv3", "AdWords purchase");
        // 設定真正成功購買
        MoneyTransformTool tool = new MoneyTransformTool();

        // The converter gets the saved currency, the product's money and the tag "AdWords". Its
        // result is turned into text by concatenation, because the reporter takes the value as a
        // string.
        AdWordsConversionReporter.reportWithConversionId(
                act.getApplicationContext(),
                adWords.trackingID,
                adWords.InApp,
                "" + tool.transform(
                        currency,
                        orderTrace.getProductInfo().money,
                        "AdWords"), true);
    }

    @Override
    public void getMoney(String currencyType, int amount, String itemCategory, String itemName) {}

    @Override
    public void buyItem(String currencyType, int amount, String itemCategory, String itemName) {}

    @Override
    public void completedTutorial(String characterName, boolean isSuccess) {}

    @Override
    public void achievedLevel(int level) {}

    @Override
    public void gameProgressEvent(AnalyticsDefine.ProgressionStatus pStatus, String class1, String class2, String class3) {}

    @Override
    public void createRole() {
        GtLog.i("Gtv3", "AdWords createRole");
        // 設定創立角色
        AdWordsConversionReporter.reportWithConversionId(
            act.getApplicationContext(),
            adWords.trackingID,
            adWords.New,
            "0.00",
            true);
    }

    @Override
    public void CustomEvent(String eventName, int value) {}
}
