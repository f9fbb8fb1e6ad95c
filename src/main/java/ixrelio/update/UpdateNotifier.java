/*
 * Shows update prompts for a PromoteInfoUpdateNotify through themed alert dialogs, leaving the
 * update test and the download action to subclasses. Both entry points store the Activity first,
 * because the dialogs, their text lookups and the web-page intent all use it. autoCheckOut stays
 * silent when no update is needed, while triggerCheckOut then shows a dialog recommending the game
 * center. A triggered check also adds a game-center button to the update dialog.
 */
package ixrelio.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;

import ixrelio.common.GtSetting;
import ixrelio.common.Opt;
import ixrelio.common.TextId;
import ixrelio.common.i18n;
import ixrelio.gtlib.R;
import ixrelio.protocol.PromoteInfoUpdateNotify;

public abstract class UpdateNotifier {
	protected Activity act;
	protected PromoteInfoUpdateNotify updateInfo;

	public UpdateNotifier(PromoteInfoUpdateNotify notify) {
		updateInfo = notify;
	}

	public void autoCheckOut(Activity _act) {
		act = _act;

		if (needUpdate()) {
			showUpdateDialog(false);
		}
	}

	public void triggerCheckOut(Activity _act) {
		act = _act;

		if (needUpdate()) {
			showUpdateDialog(true);
		}
		else showRecommandDialog();
	}

	/**
	 * The flag adds a negative button that opens the game-center URL from GtSetting; the neutral
	 * button has no listener, so it only dismisses the dialog.
	 */
	private void showUpdateDialog(boolean shwoGameCenter) {

        // The dialog is built on a themed wrapper around the activity so it takes the AppCompat
        // DayNight alert style.
        Context ctx = new ContextThemeWrapper(act, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(i18n.get(act, TextId.update_title));
		builder.setMessage(i18n.get(act, TextId.update_msg));

		builder.setPositiveButton(i18n.get(act, TextId.update_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				openDownloadPage(act);
			}
		});

		builder.setNeutralButton(i18n.get(act, TextId.update_cancel), null);

		if (shwoGameCenter) {
			builder.setNegativeButton(i18n.get(act, TextId.update_game_room), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					openWebPage(GtSetting.get(Opt.URL_GAME_CENTER));
				}
			});
		}

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void showRecommandDialog() {
        Context ctx = new ContextThemeWrapper(act, R.style.Theme_AppCompat_DayNight_Dialog_Alert);
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(i18n.get(act, TextId.update_title));
		builder.setMessage(i18n.get(act, TextId.update_recommend_msg));

		builder.setPositiveButton(i18n.get(act, TextId.update_game_room), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				openWebPage(GtSetting.get(Opt.URL_GAME_CENTER));
			}
		});

		// Cancel has no listener and only closes the dialog.
		builder.setNegativeButton(i18n.get(act, TextId.update_cancel), null);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Called with the stored activity when the user accepts the update.
	 */
	public abstract void openDownloadPage(Activity act);

	protected abstract boolean needUpdate();

	/**
	 * Opens the URL through a VIEW intent started from the activity stored by the last check.
	 */
	protected void openWebPage(String url) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		act.startActivity(i);
	}
}
