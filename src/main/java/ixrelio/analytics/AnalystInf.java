/*
 * Package-private, so only classes in ixrelio.analytics can implement or call it. One method per
 * kind of game event: login, purchase, currency gain and spending, tutorial, level, progression,
 * role creation and custom events. There is also initialize, which takes the activity and
 * promotion detail, and an app-resume hook.
 */
package ixrelio.analytics;

import android.app.Activity;

import ixrelio.common.OrderTrace;
import ixrelio.protocol.PromoteInfoDetail;

/**
 * One analytics provider that GtAnalytics hands each game event to.
 */
interface AnalystInf {
    void initialize(Activity act, PromoteInfoDetail info);
    void loginGTComplete(String gtOid);
    void loginWithServerId(String characterName, int serverId);
    void purchase(OrderTrace orderTrace, String itemCategory, String itemName);
    void getMoney(String currencyType, int amount, String itemCategory, String itemName);
    void buyItem(String currencyType, int amount, String itemCategory, String itemName);
    void completedTutorial(String name, boolean status);
    void achievedLevel(int level);
    void gameProgressEvent(AnalyticsDefine.ProgressionStatus status, String class1, String class2, String class3);
    void createRole();
    void CustomEvent(String eventName, int value);
    void onAppResume();
}
