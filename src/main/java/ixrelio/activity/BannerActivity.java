/*
 * Shows a queue of downloaded promotional banner images one at a time, then continues the login
 * flow. Banner settings arrive through setBannerInfo; onCreate either fetches the banner list at
 * once when the settings are enabled, or sets waitInfo so a later setBannerInfo starts the fetch.
 * The static ins field lets static callbacks such as setBannerContent reach the live screen.
 * setBannerContent parses the list and downloads its images, and showBanner then plays them with
 * short fades. Closing through finish() saves the ignore list and calls Gtv3.loginPhase2.
 */
package ixrelio.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.json.JSONArray;

import ixrelio.Gtv3;
import ixrelio.common.ImageItemDownloader;
import ixrelio.common.TextId;
import ixrelio.common.i18n;
import ixrelio.gtlib.R;
import ixrelio.inf.Executable;
import ixrelio.protocol.BannerItem;
import ixrelio.protocol.BannerList;
import ixrelio.protocol.PromoteInfoBanner;
import ixrelio.task.ApiTaskGetSDKBanner;
import ixrelio.ui.AnimatorUtils;

public class BannerActivity extends PreventDisposeActivity {
    /**
     * Live instance used by the static entry points; set in onCreate and cleared in finish and
     * FinishDispose, so a null here means no banner screen is showing and those entry points
     * return early.
     */
    private static BannerActivity ins=null;
    private static PromoteInfoBanner banInfo;
    private static Activity ban;
    /**
     * True only while onCreate has run but no banner info has arrived yet; setBannerInfo clears it
     * after starting the fetch.
     */
    private static boolean waitInfo=false;
    /**
     * Static so finish can still save the ignore list for the parsed banners; null until
     * setBannerContent receives a non-null array.
     */
    private static BannerList bans;
    /**
     * Banners still to show; showNext removes from the head until it is empty.
     */
    private Queue<BannerItem> bq;
    /**
     * Banner on screen, read by the click, next and don't-show-today handlers.
     */
    private BannerItem curBan;


    /**
     * Stores the info even when no screen exists, so a later onCreate can read it; when the screen
     * is already waiting, the fetch starts here instead.
     */
    public static void setBannerInfo(PromoteInfoBanner bnInfo){
        banInfo=bnInfo;
        if(ins==null)return;
        if(waitInfo){
            ins.getBannerSetting();
            waitInfo=false;
        }
    }

    /**
     * Does nothing once the activity has closed, and shows nothing if it closes while the images
     * download. A null array closes the activity, which still continues the login flow through
     * finish().
     */
    public static void setBannerContent(JSONArray jsonArray){
        if(ins==null)return;
        if(jsonArray==null) {
            ins.finish();
            return;
        }
        bans=new BannerList(jsonArray);
        ImageItemDownloader dw = new ImageItemDownloader();
        // The download runs with the live instance as context; on completion ins is re-read
        // because it may have been cleared meanwhile.
        dw.start(ins, "gt_banner", bans, new Executable() {
            @Override
            public void execute() {
                if(ins!=null)ins.showBanner(bans);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // When checkStatus fails, ins stays unset, so static callbacks still see no screen.
        if(!checkStatus("BannerActivity"))return;
        ins=this;
        ban=this;
        setContentView(R.layout.gt_banner);
        ((TextView)findViewById(R.id.not_show_today_text)).setText(i18n.get(this, TextId.not_show_today));
        if(banInfo==null){
            waitInfo=true;
            return;
        }
        // enable is a string, and only the exact text "true" starts the fetch; any other value
        // closes the screen and moves straight on to the next login phase.
        if(banInfo.enable.equals("true")){
            getBannerSetting();
        }else{
            finish();
        }
    }

    @Override
    public void finish(){
        // Every close path, including an empty queue or a null array, goes through here, so the
        // ignore list is saved and login phase 2 always follows the banner screen.
        super.finish();
        if(bans!=null)bans.saveIgnoreList();
        ins=null;
        ban=null;
        Gtv3.loginPhase2();
    }

    @Override
    public void FinishDispose(){
        ins=null;
        ban=null;
        super.FinishDispose();
    }



    /**
     * Opens the current banner's click URL in whatever app handles ACTION_VIEW; with no banner or
     * an empty URL nothing happens.
     */
    public void openURL(View view){
        if(curBan ==null)return;
        String curl=curBan.getClickURL();
        if(curl==null||curl.isEmpty())return;
        Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(curl));
        startActivity(intent);
    }

    public void onNext(View view){
        fadeNext();
    }


    public void onDontShowToday(View view){
        // The ignore mark is only written to storage when finish calls saveIgnoreList.
        bans.setIgnoreBanner(curBan.getBannerId());
        fadeNext();
    }

    public void showBanner(BannerList bs){
        // Copies the enabled banners into a new queue; an empty result closes at once without
        // showing the main view.
        bq=new LinkedList<>(bs.getEnableBanners());
        if(bq.isEmpty()){
            finish();
            return;
        }
        findViewById(R.id.banner_progress_view).setVisibility(View.INVISIBLE);
        findViewById(R.id.banner_main_view).setVisibility(View.VISIBLE);
        showNext();
    }

    //private functions

    private void getBannerSetting(){
        new ApiTaskGetSDKBanner().executeOnExecutor(Gtv3.Cached_Thread_Pool);
    }

    private void showNext(){
        if(bq.isEmpty()){
            // close banner
            fadeClose();
            return;
        }
        curBan =bq.remove();
        // Enable is checked again at display time, and disabled entries are skipped by recursing
        // to the next one, reaching fadeClose when the queue runs out.
        if(!curBan.isEnable()){
            showNext();
            return;
        }
        // Decodes the image file that the downloader stored locally for this banner.
        Bitmap bmp= BitmapFactory.decodeFile(curBan.getLocalFilePath());
        BitmapDrawable drawable=new BitmapDrawable(getResources(),bmp);
        ((ImageView)findViewById(R.id.banner_main_image)).setImageDrawable(drawable);
        fadeIn();
    }

    private void fadeIn(){
        // The main view has alpha 0 after fadeNext, so this 100 ms fade from 0 to 1 brings each
        // new banner back into view.
        final Animator fadeAnim = ObjectAnimator.ofPropertyValuesHolder(
                findViewById(R.id.banner_main_view),
                AnimatorUtils.alpha(0.0f, 1.0f));
        fadeAnim.setInterpolator(new DecelerateInterpolator());
        fadeAnim.setDuration(100);
        List<Animator> animList=new ArrayList<>();
        animList.add(fadeAnim);
        AnimatorSet animationsSet = new AnimatorSet();
        animationsSet.playSequentially(animList);
        animationsSet.start();
    }
    private void fadeNext(){
        // Fades only the banner view, then shows the next queued banner once the fade ends.
        fadeOut(findViewById(R.id.banner_main_view), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showNext();
            }
        });
    }

    private void fadeClose(){
        // Fades the whole content root rather than just the banner, then closes the screen when
        // the fade ends.
        fadeOut(findViewById(android.R.id.content), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                finish();
            }
        });
    }

    private void fadeOut(View target, AnimatorListenerAdapter listener){
        final Animator fadeAnim = ObjectAnimator.ofPropertyValuesHolder(
                target,
                AnimatorUtils.alpha(1.0f, 0.0f));
        fadeAnim.setInterpolator(new DecelerateInterpolator());
        fadeAnim.setDuration(100);
        // The listener carries the follow-up step, so showNext or finish runs only after the 100
        // ms fade completes.
        fadeAnim.addListener(listener);
        List<Animator> animList=new ArrayList<>();
        animList.add(fadeAnim);
        AnimatorSet animationsSet = new AnimatorSet();
        animationsSet.playSequentially(animList);
        animationsSet.start();
    }
}
