/*
 * Computes menu sizes from FtMenuWrapper.logoSize and caches each one in a static field. Every
 * getter computes its value only while its cache is 0, then logs and returns it. Later changes to
 * logoSize therefore have no effect once a value is cached, and a result of 0 is recomputed on
 * every call. The density-based sizes read the main activity's density once through readDensity.
 */
package ixrelio.floatmenu;

import ixrelio.Gtv3;
import ixrelio.common.GtLog;
import ixrelio.wrapper.FtMenuWrapper;

public class MenuSize {
    private static int end_bg_width = 0;
    private static int end_bg_height = 0;
    private static int Itemoffset = 0;
    private static int mItemWidth = 0;
    private static int mItemHeight = 0;
    private static int mLogoBackgroundRadius = 0;
    private static int mLogoWhiteRadius = 0;
    private static int offset = 0;
    private static double density = 0;

    public static int getEnd_bg_width() {
        // Caches logoSize unchanged. A logoSize of 0 leaves the cache empty and it is read again
        // next time.
        if (end_bg_width == 0) {
            end_bg_width = FtMenuWrapper.logoSize;
        }
        GtLog.i("Gtv3", "end_bg_width : " + end_bg_width);
        return end_bg_width;
    }

    public static int getEnd_bg_height() {
        if (end_bg_height == 0) {
            end_bg_height = FtMenuWrapper.logoSize;
        }
        GtLog.i("Gtv3", "end_bg_height : " + end_bg_height);
        return end_bg_height;
    }

    public static int getmItemWidth() {
        if (mItemWidth == 0) {
            if (density == 0) {
                readDensity();
            }
            // For example, logoSize 130, Rate 1 and density 2 give round(130 / 2 / 1.3) = 50, a dp
            // value that FloatMenuView turns back into px.
            mItemWidth = (int) Math.round((FtMenuWrapper.logoSize * FtMenuWrapper.Rate) / density / 1.3);
        }
        GtLog.i("Gtv3", "mItemWidth : " + mItemWidth);
        return mItemWidth;
    }

    public static int getmItemHeight() {
        if (mItemHeight == 0) {
            if (density == 0) {
                readDensity();
            }
            // For example, logoSize 130 at density 2 gives 65.
            mItemHeight = (int) Math.round((FtMenuWrapper.logoSize) / density);
        }
        GtLog.i("Gtv3", "mItemHeight : " + mItemHeight);
        return mItemHeight;
    }

    public static int getmLogoBackgroundRadius() {
        if (mLogoBackgroundRadius == 0) {
            if (density == 0) {
                readDensity();
            }
            // The cast truncates rather than rounds, so 130 / 2 / 1.9 = 34.2 becomes 34.
            mLogoBackgroundRadius = (int) (FtMenuWrapper.logoSize / density / 1.9);
        }
        GtLog.i("Gtv3", "mLogoBackgroundRadius : " + mLogoBackgroundRadius);
        return mLogoBackgroundRadius;
    }

    public static int getmLogoWhiteRadius() {
        if (mLogoWhiteRadius == 0) {
            mLogoWhiteRadius = FtMenuWrapper.logoSize;
        }
        GtLog.i("Gtv3", "mLogoWhiteRadius : " + mLogoWhiteRadius);
        return mLogoWhiteRadius;
    }

    public static int getOffset() {
        if (offset == 0) {
            // Truncated: 130 / 4.5 = 28.9 becomes 28.
            offset = (int) (FtMenuWrapper.logoSize / 4.5);
        }
        GtLog.i("Gtv3", "offset : " + offset);
        return offset;
    }

    public static int getItemoffset() {
        if (Itemoffset == 0) {
            // logoSize is an int, so the division is already integer before the cast and round
            // changes nothing; 131 gives 65.
            Itemoffset = (int) Math.round((double) (FtMenuWrapper.logoSize / 2));
        }
        GtLog.i("Gtv3", "Itemoffset : " + Itemoffset);
        return Itemoffset;
    }

    private static void readDensity() {
        if (density == 0) {
            // Requires Gtv3.getMainActivity() to return an activity. The pixel sizes are only
            // logged, and only the window context's density is kept.
            int heightPixels = Gtv3.getMainActivity().getResources().getDisplayMetrics().heightPixels;
            int widthPixels = Gtv3.getMainActivity().getResources().getDisplayMetrics().widthPixels;
            GtLog.i("Gtv3", "heightPixels : " + heightPixels);
            GtLog.i("Gtv3", "widthPixels : " + widthPixels);

            density = Gtv3.getMainActivity().getWindow().getContext().getResources().getDisplayMetrics().density;

            GtLog.i("Gtv3", "scale : " + density);
        }
    }

}
