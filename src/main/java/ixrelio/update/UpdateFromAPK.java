/*
 * Reads the server's Version as a decimal integer and asks for an update only when it is above the
 * installed package version, e.g. "13" against 12. The page opened is DownloadURL.
 */
package ixrelio.update;

import android.app.Activity;

import ixrelio.common.GtSetting;
import ixrelio.protocol.PromoteInfoUpdateNotify;

/**
 * Updates from the web page that offers the APK.
 */
public class UpdateFromAPK extends UpdateNotifier {

    public UpdateFromAPK(PromoteInfoUpdateNotify notify) {
        super(notify);
    }

    @Override
    protected boolean needUpdate() {
        return Integer.parseInt(updateInfo.Version) > GtSetting.getPackageVersion();
    }

    @Override
    public void openDownloadPage(Activity act) {
        openWebPage(updateInfo.DownloadURL);
    }
}
