/*
 * Picks an update notifier for the build's distribution channel and forwards automatic and
 * user-triggered update checks to it.
 */
package ixrelio.wrapper;

import android.app.Activity;

import ixrelio.common.GtSetting;
import ixrelio.protocol.PromoteInfoUpdateNotify;
import ixrelio.update.UpdateFromAPK;
import ixrelio.update.UpdateFromGoogle;
import ixrelio.update.UpdateNotifier;

public class UpdateWrapper {

    private static UpdateNotifier notifier;

    public static void init(Activity activity, PromoteInfoUpdateNotify info){
        // Any other channel leaves `notifier` unchanged, which is null if it was never set, so
        // both checks do nothing.
        switch (GtSetting.getChannel()){
            case GOOGLE_PLAY:
                notifier = new UpdateFromGoogle(info);
                break;

            case IXRELIO_OFFICIAL:
                notifier = new UpdateFromAPK(info);
                break;
        }
    }

    public static void autoCheck(Activity activity){
        // This call does nothing until `init` has set a notifier.
        if (notifier != null)
            notifier.autoCheckOut(activity);
    }

    public static void triggerCheck(Activity activity){
        if (notifier != null)
            notifier.triggerCheckOut(activity);
    }
}
