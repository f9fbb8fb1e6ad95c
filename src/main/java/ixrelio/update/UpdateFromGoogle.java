/*
 * Asks for an update on the same test as the APK path: an integer Version above the installed
 * package version. The download page is the app's store entry, opened through a market: link. When
 * no activity handles that link, the Play web page for the same package opens instead.
 */
package ixrelio.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import ixrelio.common.GtSetting;
import ixrelio.protocol.PromoteInfoUpdateNotify;

/**
 * Updates from the Play Store page of the app.
 */
public class UpdateFromGoogle extends UpdateNotifier {

    public UpdateFromGoogle(PromoteInfoUpdateNotify notify) {
        super(notify);
    }

    @Override
    protected boolean needUpdate() {
        return Integer.parseInt(updateInfo.Version) > GtSetting.getPackageVersion();
    }

    @Override
    public void openDownloadPage(Activity act) {
        try {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + act.getPackageName())));
        } catch (ActivityNotFoundException e) {
            openWebPage("https://play.google.com/store/apps/details?id=" + act.getPackageName());
        }
    }
}
