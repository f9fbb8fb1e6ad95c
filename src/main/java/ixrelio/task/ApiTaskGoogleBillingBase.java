package ixrelio.task;

import android.app.Activity;

import ixrelio.GtCallback;
import ixrelio.Gtv3;
import ixrelio.billingmodule.billing.BillingManager;
import ixrelio.common.OrderTrace;
import ixrelio.common.TextId;
import ixrelio.common.i18n;
import ixrelio.ui.UIUtility;

/**
 * @brief A step of a Google purchase that asks the GT server. A failure shows an error dialog and
 * ends the purchase through the game's billing callback.
 */
abstract class ApiTaskGoogleBillingBase extends ApiDialogTask {

    protected OrderTrace orderTrace;

    ApiTaskGoogleBillingBase(Activity activity, OrderTrace orderTrace, String dialogTitle) {
        super(activity, dialogTitle);
        this.orderTrace = orderTrace;
    }

    /**
     * The message is a TextId key.
     */
    void forceFailID(Activity act, GtCallback.Error err, String textId) {
        forceFail(act, err, i18n.get(act, textId));
    }

    void forceFail(Activity act, GtCallback.Error err, String message) {
        UIUtility.showConfirmDialog(act, i18n.get(act, TextId.error_title), message, null);
        BillingManager.BillingServerError = true;
        Gtv3.startGooglePurchase = false;
        if (Gtv3.googleBillingCallback != null) {
            Gtv3.googleBillingCallback.error(err);
        }
    }
}
