package ixrelio.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import ixrelio.common.TextId;
import ixrelio.common.i18n;

/**
 * The SDK's dialogs. They show on the UI thread and cannot be cancelled, so the flows that wait
 * on them move on only through their buttons. builder and alertDialog hold the last one.
 */
public class UIUtility {
    public static AlertDialog.Builder builder;
    public static AlertDialog alertDialog;

    public static void showConfirmDialog(Activity a, String title, String msg, DialogInterface.OnClickListener ok) {
        showOKCancelDialog(a, title, msg, i18n.get(a, TextId.ok), null, ok, null);
    }

    /**
     * The same dialog with its title and message given as TextId keys.
     */
    public static void showConfirmDali18n(Activity a, String titleKey, String msgKey, DialogInterface.OnClickListener ok) {
        showConfirmDialog(a, i18n.get(a, titleKey), i18n.get(a, msgKey), ok);
    }

    public static void showAlert(Activity a, String msgKey) {
        showConfirmDialog(a, "", i18n.get(a, msgKey), null);
    }

    /**
     * With a null cancelText only the OK button shows.
     */
    public static void showOKCancelDialog(final Activity a, final String title, final String msg, final String okText, final String cancelText,
                                          final DialogInterface.OnClickListener ok, final DialogInterface.OnClickListener cancel) {
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder = new AlertDialog.Builder(a)
                        .setTitle(title)
                        .setMessage(msg)
                        .setCancelable(false)
                        .setPositiveButton(okText.isEmpty() ? "OK" : okText, ok);
                if (cancelText != null) {
                    builder.setNegativeButton(cancelText.isEmpty() ? "Cancel" : cancelText, cancel);
                }
                alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }
}
