package ixrelio.ui;

import android.app.Activity;
import android.app.ProgressDialog;

import ixrelio.common.i18n;

/**
 * The progress dialog of a task that waits on the server. It must be created on the UI thread.
 */
public class GtProgressDialog {
    private static ProgressDialog dialog;

    public static ProgressDialog create(Activity a, String titleKey) {
        dialog = new ProgressDialog(a);
        dialog.setMessage(i18n.get(a, titleKey));
        dialog.setCancelable(false);
        return dialog;
    }

    public static ProgressDialog getDialog() {
        return dialog;
    }
}
