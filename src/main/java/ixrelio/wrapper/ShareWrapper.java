/*
 * Shares in two stages. A worker thread asks DownloadManager for the post's image, then the UI
 * thread builds one ACTION_SEND intent per eligible app plus a base intent and opens a chooser
 * over them. init only logs the share currency.
 */
package ixrelio.wrapper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import ixrelio.GtCallback;
import ixrelio.common.AndroidUtility;
import ixrelio.common.Const;
import ixrelio.common.DownloadManager;
import ixrelio.common.GtLog;
import ixrelio.common.ShareApp;
import ixrelio.common.ShareParam;
import ixrelio.common.TextId;
import ixrelio.common.UserInfo;
import ixrelio.inf.DownloadCallback;
import ixrelio.inf.FBResultCallback;
import ixrelio.protocol.PromoteInfoDetail;

/**
 * Shares the community page's post to other apps: the chooser offers each installed app of
 * ShareApp, except Facebook, with that app's link, and the post's image once downloaded.
 */
public class ShareWrapper {

    public static void init(PromoteInfoDetail info) {
        GtLog.i("Gtv3", "ShareWrapper init, currency " + info.Shares.Currency);
    }

    public static void openShareMenu(final Activity act, String shareParam, final FBResultCallback cb) {
        final ShareParam param = new ShareParam(shareParam);
        // The image load runs off the UI thread; the chooser is posted to the UI thread only after
        // loadImage returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new DownloadManager().loadImage(act, param.getImageURL(), Const.SHARE_IMG_KEY, Const.SHARE_IMG_NAME, new DownloadCallback() {
                    @Override
                    public void onSuccess(Uri localFile) {
                        // sendIntent attaches the image only if this has run before the chooser is
                        // built; otherwise the share goes out as plain text.
                        param.setLocalImgUri(localFile);
                    }

                    @Override
                    public void onFailed() {
                    }
                });
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<Intent> targets = new ArrayList<>();
                        for (String pkg : ShareApp.getAllPackageNames()) {
                            Uri link = param.getURI(pkg);
                            // An app is offered only if it is not Facebook, the post has a link
                            // for it, and packageEnabled accepts it.
                            if (ShareApp.findApp(pkg) != ShareApp.FaceBooK && link != null && AndroidUtility.packageEnabled(act, pkg)) {
                                targets.add(sendIntent(param, link).setPackage(pkg));
                            }
                        }
                        // The base intent carries the Facebook link and no package, so the chooser
                        // can also list any other app that handles ACTION_SEND of that type.
                        Intent chooser = Intent.createChooser(sendIntent(param, param.getURI(ShareApp.FaceBooK)), param.getTitle());
                        // EXTRA_INITIAL_INTENTS puts the per-app intents, each with its own link,
                        // ahead of the generic entries.
                        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[0]));
                        try {
                            act.startActivity(chooser);
                            // Reported as soon as the chooser opens; which app is picked, and
                            // whether it posts, is not known here.
                            cb.shareSuccess();
                        } catch (ActivityNotFoundException e) {
                            cb.fail(GtCallback.Error.FB_RETURN_ERROR, TextId.fb_return_error);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The game's share message, if it set one, else one of the post's messages.
     */
    private static Intent sendIntent(ShareParam param, Uri link) {
        String msg = UserInfo.getShareMsg().isEmpty() ? param.getMessage() : UserInfo.getShareMsg();
        Intent it = new Intent(Intent.ACTION_SEND);
        it.putExtra(Intent.EXTRA_SUBJECT, param.getTitle());
        // A null link sends the message alone; otherwise the link follows the message after one
        // space.
        it.putExtra(Intent.EXTRA_TEXT, link == null ? msg : msg + " " + link);
        if (param.getLocalImgUri() != null) {
            it.setType("image/png");
            it.putExtra(Intent.EXTRA_STREAM, param.getLocalImgUri());
        } else {
            it.setType("text/plain");
        }
        return it;
    }
}
