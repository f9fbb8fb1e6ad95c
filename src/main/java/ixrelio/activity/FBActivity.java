/*
 * Hosts one Facebook SDK action per launch, chosen by the "execute" extra: login, like, share or
 * invite. Each action creates a fresh CallbackManager in fbCallback, and onActivityResult forwards
 * SDK results to it so the registered FacebookCallback fires. Results go to a static
 * FBResultCallback set through setFBCallback. Each outcome finishes the activity, then calls that
 * callback once and clears it, so the next caller can register.
 */
package ixrelio.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.LikeView;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;

import ixrelio.GtCallback;
import ixrelio.common.GtLog;
import ixrelio.common.ShareApp;
import ixrelio.common.ShareParam;
import ixrelio.common.TextId;
import ixrelio.gtlib.R;
import ixrelio.inf.FBResultCallback;

public class FBActivity extends PreventDisposeActivity {
    private static CallbackManager fbCallback;
    private static FBResultCallback fbResultCallback;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if(!this.checkStatus("FBActivity"))return;
        Intent intent=getIntent();
        // The extra is cast to HelperActivity.HelpAction; the other extras each action reads are
        // "scope" (string array) for login, "fans_pageId" for like and "params" for share, while
        // invite needs none.
        HelperActivity.HelpAction action=(HelperActivity.HelpAction)intent.getSerializableExtra("execute");
        switch (action){
            case FB_LOGIN:{
                String[] arr=intent.getStringArrayExtra("scope");
                List<String> perms=Arrays.asList(arr);
                loginFB(perms);
                break;
            }
            case FB_LIKE:{
                String likeObj=intent.getStringExtra("fans_pageId");
                showLikeView(likeObj);
                break;
            }
            case FB_SHARE:{
                String paramStr=intent.getStringExtra("params");
                ShareParam p=new ShareParam(paramStr);
                shareOnFB(p);
                break;
            }
            case FB_INVITE:{
                inviteOnFB();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the dialog or login result to the CallbackManager made by the current action;
        // without this step none of the FacebookCallback methods would be called.
        fbCallback.onActivityResult(requestCode, resultCode, data);
    }


    //public functions

    public static boolean setFBCallback(FBResultCallback callback){
        // Only one callback can be pending: a second call before the first outcome returns false
        // and keeps the first one. Each outcome handler nulls the field after use, which frees the
        // slot for the next registration.
        if(fbResultCallback==null){
            fbResultCallback=callback;
            return true;
        }
        return false;
    }



    // private helper functions
    private void loginFB(List<String> perms){
        // A new manager per action keeps results from reaching callbacks registered by an earlier
        // launch.
        fbCallback=CallbackManager.Factory.create();
        FacebookCallback<LoginResult> loginResultFacebookCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The activity is finished before the caller is told, and the stored callback is
                // cleared so it runs at most once per login.
                finish();
                AccessToken token=loginResult.getAccessToken();
                if(fbResultCallback!=null){
                    fbResultCallback.loginSuccess(token);
                    fbResultCallback=null;
                }
            }

            @Override
            public void onCancel() {
                finish();
                if(fbResultCallback!=null){
                    // A cancelled login is reported as FB_USER_CANCEL with the no-permission text.
                    fbResultCallback.fail(GtCallback.Error.FB_USER_CANCEL, TextId.login_fail_no_permission);
                    fbResultCallback=null;
                }
            }

            @Override
            public void onError(FacebookException e) {
                GtLog.d("Gtv3", "FBActivity onError: "+e.getMessage());
                finish();
                if(fbResultCallback!=null){
                    fbResultCallback.fail(GtCallback.Error.FB_RETURN_ERROR,TextId.login_fail_fb_error);
                    fbResultCallback=null;
                }
            }
        };
        // The callback must be registered before the login starts, so the forwarded activity
        // result can find it.
        LoginManager.getInstance().registerCallback(fbCallback, loginResultFacebookCallback);
        LoginManager.getInstance().logInWithReadPermissions(this, perms);
    }

    /**
     * The like view reports no outcome to fbResultCallback; the activity stays open showing this
     * layout.
     */
    private void showLikeView(String likeObj){
        fbCallback=CallbackManager.Factory.create();
        setContentView(R.layout.fb_like_view);
        LikeView likeView=(LikeView)findViewById(R.id.likeView);
        // The page id from the intent is treated as an Open Graph object.
        likeView.setObjectIdAndType(likeObj,LikeView.ObjectType.OPEN_GRAPH);
    }

    private void shareOnFB(ShareParam param){
        fbCallback=CallbackManager.Factory.create();
        FacebookCallback<Sharer.Result> shareResultFacebookCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                finish();
                if(fbResultCallback!=null){
                    fbResultCallback.shareSuccess();
                    fbResultCallback=null;
                }
            }

            @Override
            public void onCancel() {
                finish();
                if(fbResultCallback!=null){
                    fbResultCallback.fail(GtCallback.Error.FB_USER_CANCEL,TextId.fb_cancel);
                    fbResultCallback=null;
                }
            }

            @Override
            public void onError(FacebookException e) {
                GtLog.d("Gtv3", "FBActivity onError: "+e.getMessage());
                finish();
                if(fbResultCallback!=null){
                    fbResultCallback.fail(GtCallback.Error.FB_RETURN_ERROR, TextId.fb_return_error);
                    fbResultCallback=null;
                }
            }
        };
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(fbCallback, shareResultFacebookCallback);
        // When the share dialog cannot show link content, the activity closes and the caller gets
        // FB_RETURN_ERROR with the cant-show text instead of a dialog.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // The shared link is built from the ShareParam for the FaceBooK target.
            Uri uri=param.getURI(ShareApp.FaceBooK);
            ShareLinkContent stContent= new ShareLinkContent.Builder()
                    .setContentUrl(uri)
                    .build();
            shareDialog.show(stContent);
        }else{
            finish();
            if(fbResultCallback!=null){
                fbResultCallback.fail(GtCallback.Error.FB_RETURN_ERROR, TextId.fb_cant_show_dialog);
                fbResultCallback=null;
            }
        }
    }

    private void inviteOnFB(){
        fbCallback=CallbackManager.Factory.create();
        FacebookCallback<GameRequestDialog.Result> gameRequestDialogResultFacebookCallback=new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                finish();
                if(fbResultCallback!=null){
                    // Hands the caller the list of request recipients the SDK returned.
                    fbResultCallback.inviteSuccess(result.getRequestRecipients());
                    fbResultCallback=null;
                }
            }

            @Override
            public void onCancel() {
                finish();
                if(fbResultCallback!=null){
                    fbResultCallback.fail(GtCallback.Error.FB_USER_CANCEL, TextId.fb_cancel);
                    fbResultCallback=null;
                }
            }

            @Override
            public void onError(FacebookException e) {
                GtLog.d("Gtv3", "FBActivity onError: "+e.getMessage());
                finish();
                if(fbResultCallback!=null){
                    fbResultCallback.fail(GtCallback.Error.FB_RETURN_ERROR, TextId.fb_return_error);
                    fbResultCallback=null;
                }
            }
        };
        GameRequestDialog requestDialog = new GameRequestDialog(this);
        requestDialog.registerCallback(fbCallback,gameRequestDialogResultFacebookCallback);
        // Same fallback as sharing: without a showable request dialog the caller gets
        // FB_RETURN_ERROR right away.
        if (GameRequestDialog.canShow()) {
            GameRequestContent content = new GameRequestContent.Builder()
                    .setMessage("Come play this level with me")
                    .build();
            requestDialog.show(content);
        }else{
            finish();
            if(fbResultCallback!=null){
                fbResultCallback.fail(GtCallback.Error.FB_RETURN_ERROR, TextId.fb_cant_show_dialog);
                fbResultCallback=null;
            }
        }
    }
}
