/*
 * Fetches floating-menu settings when they are enabled, downloads the item icons on a separate
 * thread, then builds a draggable logo menu the first time a visible state is requested after the
 * download ends. `init` stores the settings and starts the fetch. `setMenuItems` parses the item
 * JSON and starts the download. `setMainBtnVisibility` is the single entry point for showing or
 * hiding the menu: it toggles an existing menu, saves the request while icons are still loading,
 * or calls `buildMenu`. All state is static and shared by these paths.
 */
package ixrelio.wrapper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

import org.json.JSONArray;

import ixrelio.Gtv3;
import ixrelio.common.AndroidUtility;
import ixrelio.common.GtLog;
import ixrelio.common.GtSetting;
import ixrelio.common.ImageItemDownloader;
import ixrelio.common.TextId;
import ixrelio.common.i18n;
import ixrelio.floatmenu.FloatItem;
import ixrelio.floatmenu.FloatLogoMenu;
import ixrelio.floatmenu.FloatMenuView;
import ixrelio.floatmenu.MenuSize;
import ixrelio.gtlib.R;
import ixrelio.inf.Executable;
import ixrelio.protocol.MenuItem;
import ixrelio.protocol.MenuList;
import ixrelio.protocol.PromoteInfoFtMenu;
import ixrelio.task.ApiTaskGetFtMenu;
import ixrelio.task.WebTaskCommonGt;

public class FtMenuWrapper {

    /**
     * `enable()` dereferences this, so `init` must run before `setMenuItems`; otherwise a null
     * here throws NullPointerException.
     */
    private static PromoteInfoFtMenu menuInfo;
    /**
     * Replaced on each `setMenuItems` call and read by `buildMenu` once `loadFinish` is true.
     */
    private static MenuList menuList;

    /**
     * Shared by `buildMenu` and the click listener, which indexes it by the clicked position.
     * `buildMenu` appends without clearing, but it runs only while `mFloatMenu` is null.
     */
    private static ArrayList<FloatItem> itemList = new ArrayList<FloatItem>();

    /**
     * The default of 60 makes the scale factor `backendSetLogoSize / 60` equal 1. The option-0
     * item's parameter overwrites it.
     */
    public static float backendSetLogoSize = 60;
    /**
     * Set only by `adjustImage`, so it stays null unless the list has an option-0 item.
     */
    private static Bitmap mLogo;
    private static FloatLogoMenu mFloatMenu;
    /**
     * `loadFinish` and `showOnFinish` hand a visibility request made during the icon download over
     * to the download's completion callback.
     */
    private static boolean loadFinish;
    private static boolean showOnFinish;

    /**
     * Written by `getRate` and read straight afterwards by `adjustImage`.
     */
    public static double Rate;
    /**
     * The logo's scaled height. `buildMenu` also uses it as the side of the square background
     * bitmap, so it depends on `adjustImage` having run.
     */
    public static int logoSize;

    /**
     * Holds the most recent request. The posted runnable reads this field rather than its
     * parameter, so if several calls are queued, the last one wins.
     */
    private static boolean isVisible;

    public static void init(PromoteInfoFtMenu info) {
        menuInfo = info;
        syncSetting();
    }

    private static void syncSetting(){
        if (!enable()){
            return;
        }
        // Runs the menu fetch on the shared cached pool, off the calling thread.
        new ApiTaskGetFtMenu().executeOnExecutor(Gtv3.Cached_Thread_Pool);
    }

    public static void setMenuItems(JSONArray items) {
        if (!enable()){
            return;
        }
        menuList = new MenuList(items);
        //DownLoad
        final ImageItemDownloader imgLoader = new ImageItemDownloader();
        Thread t = new Thread(new Runnable() {
            public void run() {
                // When the downloader signals completion, the flag is set first, so the replayed
                // `setMainBtnVisibility(true)` goes on to build the menu instead of saving the
                // request again.
                imgLoader.start(Gtv3.getMainActivity(), "gt_menu_icon", menuList, new Executable() {
                    @Override
                    public void execute() {
                        loadFinish = true;
                        if(showOnFinish)
                            setMainBtnVisibility(true);
                    }
                });
            }
        });
        t.start();
    }

    private static boolean enable(){
        // The match is exact and case-sensitive: only the string "true" enables the menu.
        return menuInfo.enable.equals("true");
    }

    /**
     * itemList order is: an option-99 placeholder at position 0, then the regular items labelled
     * 1, 2, ..., then the option-1 entry, if there is one.
     */
    private static void buildMenu(final boolean visible) {
        final Activity mAct = Gtv3.getMainActivity();
        // The option-99 entry keeps position 0 of the list. Tapping it does nothing, because the
        // click switch has no case 99.
        itemList.add(new FloatItem("空白", 99, Color.argb(255 * 60 / 100, 0, 0, 0), Color.argb(255 * 60 / 100, 0, 0, 0), null, "", ""));

        // A value of -1 means no close entry was found. With several option-1 items, the last one
        // seen wins.
        int index = -1;
        // Regular items are labelled from 1 upward. Example: three regular items get labels 1, 2
        // and 3, and the close entry gets 4.
        int count = 1;

        for (MenuItem item : menuList) {
            if (item.getOption() == 0)//主按鈕圖片
            {
                // `Float.valueOf` throws NumberFormatException if the parameter is not numeric.
                backendSetLogoSize = Float.valueOf(item.getOpParam());//主按鈕圖片縮放參數
                // This must run before the background is scaled further down, because it sets
                // `logoSize` and `mLogo`.
                adjustImage(item.getLocalFilePath());
            } else if (item.getOption() == 1)//'X'option
                index = menuList.indexOf(item);
            else {
                FloatItem i = new FloatItem(item.getDisplayName(), item.getOption(), Color.argb(255 * 60 / 100, 0, 0, 0), Color.argb(255 * 60 / 100, 0, 0, 0),
                        getNetworkIcon(item.getLocalFilePath()), String.valueOf(count), item.getOpParam());
                itemList.add(i);
                count += 1;
            }
        }
        // Left out when no option-1 entry exists. This item's label is count, one past the last
        // regular item.
        if (index >= 0)
        itemList.add(new FloatItem(menuList.get(index).getDisplayName(), menuList.get(index).getOption(), Color.argb(255 * 60 / 100, 0, 0, 0), Color.argb(255 * 60 / 100, 0, 0, 0),
                getNetworkIcon(menuList.get(index).getLocalFilePath()), String.valueOf(count), menuList.get(index).getOpParam()));
        //(主要)漂浮圖層背景(不含主按鈕圖片)
        Bitmap bgOrg = ((BitmapDrawable) mAct.getResources().getDrawable(R.drawable.float_repeat_bg)).getBitmap();
        // Makes the repeating background square, with each side equal to the logo's scaled height.
        Bitmap bgO = Bitmap.createScaledBitmap(bgOrg, FtMenuWrapper.logoSize, FtMenuWrapper.logoSize, true);
        BitmapDrawable bg = new BitmapDrawable(mAct.getResources(), bgO);

        // Both end caps are limited to the size that `MenuSize` reports.
        Bitmap leftEnd = AndroidUtility.maxBitmap(BitmapFactory.decodeResource(mAct.getResources(), R.drawable.float_end_bg_left), MenuSize.getEnd_bg_width(), MenuSize.getEnd_bg_height());
        Bitmap rightEnd = AndroidUtility.maxBitmap(BitmapFactory.decodeResource(mAct.getResources(), R.drawable.float_end_bg_right), MenuSize.getEnd_bg_width(), MenuSize.getEnd_bg_height());

        // The builder receives the fully built `itemList`, so click positions line up with list
        // indices. The `setMainBtnVisibility(visible)` call that follows runs after `mFloatMenu`
        // is set, so it goes to the show/hide branch.
        mFloatMenu = new FloatLogoMenu.Builder()
                .withActivity(mAct)
                .logo(mLogo)
                .drawCicleMenuBg(true)
                .backMenuColor(Color.argb(255 * 60 / 100, 0, 0, 0))
                .setBgDrawable(bg)
                .setFloatItems(itemList)
                .defaultLocation(0)
                .drawRedPointNum(false)
                .setLeft_endbg(leftEnd)
                .setRight_endbg(rightEnd)

                .showWithListener(new FloatMenuView.OnMenuClickListener() {
                    @Override
                    public void onItemClick(int position, String name) {
                        // Chooses the action from the tapped item's option code. Codes outside
                        // 1–4, including the option-99 placeholder, do nothing.
                        switch (itemList.get(position).option) {
                            case 1:
                                // Option 1 asks for confirmation. OK hides the menu and saves
                                // canOpenMenu as false, so later show requests are ignored. Cancel
                                // only closes the dialog.
                                new AlertDialog.Builder(Gtv3.getMainActivity()).setTitle(i18n.get(Gtv3.getMainActivity(), TextId.close_menu_title))
                                        .setMessage(i18n.get(Gtv3.getMainActivity(), TextId.close_menu_notify))
                                        .setPositiveButton(i18n.get(Gtv3.getMainActivity(), TextId.ok), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mFloatMenu.hide();
                                                GtSetting.setcanOpenMenu(false);
                                            }
                                        }).setNegativeButton(i18n.get(Gtv3.getMainActivity(), TextId.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).show();
                                break;
                            case 2:
                                Gtv3.openFBCommunity(Gtv3.pressBackCallback);
                                break;
                            case 3:
                                // Option 3 opens the item's URL through the web task.
                                new WebTaskCommonGt(mAct, itemList.get(position).getWebURL()).execute();
                                break;
                            case 4:
                                // Option 4 passes the item's URL to the system as a VIEW intent.
                                Intent intent = new Intent("android.intent.action.VIEW",
                                        Uri.parse(itemList.get(position).getWebURL()));
                                mAct.startActivity(intent);
                                break;
                        }
                    }

                    @Override
                    public void dismiss() {
                    }

                }, new FloatMenuView.OnItemClickListener() {

                    @Override
                    public void onItemClick(View v) {
                        // Gives the tapped view a short slide: it starts 20 px lower and moves
                        // back to its place in 200 ms.
                        TranslateAnimation anim = new TranslateAnimation(0, 0, 20, 0);
                        anim.setDuration(200);
                        v.startAnimation(anim);
                    }

                });

        //設置主按鈕
        setMainBtnVisibility(visible);

    }


    /**
     * The rate comes from whichever screen side is longer. Example: a 120 px high image on a
     * 1920x1080 screen with a scale of 90 gives 120 * 0.65 * 1.5 = 117.
     */
    private static void adjustImage(String localFilePath) {
        final Activity mainAct = Gtv3.getMainActivity();
        // The icon is expected to be already downloaded to `localFilePath`.
        Bitmap bitmap = BitmapFactory.decodeFile(localFilePath);

        int height = bitmap.getHeight();//高
        int width = bitmap.getWidth();//寬
        int screenHeight = mainAct.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = mainAct.getResources().getDisplayMetrics().widthPixels;

        // `logoSize` starts at the raw image height and is scaled by the same factor as the width
        // and height.
        logoSize = height;
        // The two branches use the same formula. They differ only in which screen side is passed
        // to `getRate`, which is always the longer one.
        if (screenHeight > screenWidth) {
            getRate(screenHeight);//根據螢幕畫素取得RATE
            height = (int) Math.round(height * Rate * (backendSetLogoSize / 60));//計算主按鈕等比例縮放後大小H
            width = (int) Math.round(width * Rate * (backendSetLogoSize / 60));//計算主按鈕等比例縮放後大小W
            logoSize = (int) Math.round(logoSize * Rate * (backendSetLogoSize / 60));
        } else {
            getRate(screenWidth);
            height = (int) Math.round(height * Rate * (backendSetLogoSize / 60));//計算主按鈕等比例縮放後大小H
            width = (int) Math.round(width * Rate * (backendSetLogoSize / 60));//計算主按鈕等比例縮放後大小W
            logoSize = (int) Math.round(logoSize * Rate * (backendSetLogoSize / 60));
        }
        mLogo = AndroidUtility.maxBitmap(bitmap, width, height);
    }

    private static void getRate(int longSide) {
        // Example: a long side of 1280 or more gives 0.65, 1024 gives 0.45, and 960 or less gives
        // 0.2.
        if (longSide >= 1280) {
            Rate = 0.650;
        } else if (longSide > 960 && longSide < 1280){
            Rate = 0.450;
        }else{
            Rate = 0.2;
        }
        GtLog.i("Gtv3", "Rate : " + Rate);
    }

    private static Bitmap getNetworkIcon(String imagePath) {
        // Each item icon is fitted inside a square whose side comes from `getPixel`.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        int pixel = getPixel();
        return AndroidUtility.maxBitmap(bitmap, pixel, pixel);
    }


    //get Phone Pixel
    private static int getPixel() {
        Activity act = Gtv3.getMainActivity();
        int screenHeight = act.getResources().getDisplayMetrics().heightPixels;
        int screenWidth = act.getResources().getDisplayMetrics().widthPixels;
        int densityDPI = act.getResources().getDisplayMetrics().densityDpi;//取得螢幕解析度
        float density = act.getWindow().getContext().getResources().getDisplayMetrics().density;//取得螢幕解析度
        // The density-based fallback is used only when half a screen side equals `densityDpi`
        // exactly. Example: a 640 px high screen at 320 dpi gives `rx` = 0.
        int rx = ((screenHeight / 2) - densityDPI);
        int ry = ((screenWidth / 2) - densityDPI);
        float length = 60f;
        int shortSide;
        if (rx != 0 && ry != 0) {
            shortSide = screenHeight <= screenWidth ? screenHeight : screenWidth;
            // shortSide / 320 is integer division. A 1080 px short side gives 60 * 3 = 180, 720 gives
            // 120, and anything below 320 gives 0.
            return (int) ((length * (shortSide / 320)) + 0.5f);
        } else {
            // Example: a density of 3.0 gives `(int)(180 + 0.5)` = 180.
            return (int) (density * 60 + 0.5f);
        }
    }

    public static void setMainBtnVisibility(final boolean isVisible) {
        GtLog.i("Gtv3", "set Menu visible");
        FtMenuWrapper.isVisible = isVisible;
        Gtv3.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // There are three outcomes: an existing menu is shown or hidden, a request made
                // during loading is saved, or the first request after loading builds the menu.
                if (mFloatMenu != null) {
                    if (FtMenuWrapper.isVisible) {
                        // Showing is further gated by canOpenMenu, which the close dialog sets to
                        // false.
                        if ((GtSetting.getcanOpenMenu()))
                            mFloatMenu.show();
                    } else {
                        mFloatMenu.hide();
                    }
                } else {
                    // The request is saved here, and the download callback replays it when loading
                    // finishes.
                    if (!loadFinish) {
                        showOnFinish = FtMenuWrapper.isVisible;
                        return;
                    }
                    buildMenu(FtMenuWrapper.isVisible);
                }
            }
        });
    }


}
