/*
 * Static helpers the SDK calls with an Activity, Context or View: reading the app's manifest
 * meta-data, checking installed packages, finding the device's IP address, rescaling bitmaps,
 * finding a View's Activity and reading the current locale. The methods share no state. On failure
 * they log through GtLog, fall back to android.util.Log.e if that logging itself throws, and
 * return a neutral value ("", null or false) instead of throwing.
 */
package ixrelio.common;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AndroidUtility {

    /**
     * Returns null when the app's own package lookup fails; the Bundle can also be null when the
     * manifest declares no meta-data, so callers must check it.
     */
    static Bundle getMetaData(Activity act) {
        Bundle metaData = null;
        try {
            ApplicationInfo app = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            metaData = app.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            try {
                GtLog.d(Const.LOG_TAG, "getMetaData: Failed to load meta-data, NameNotFound: " + e.getMessage());
            } catch (Exception e2) {
                Log.e(Const.LOG_TAG, e2.getMessage());
            }
        }
        return metaData;
    }

    /**
     * Starts from "", so a failed package lookup, or a null meta-data Bundle caught as
     * NullPointerException, yields ""; a key absent from an existing Bundle still makes getString
     * return null.
     */
    static String getMetaData(Activity act, String key) {
        String ret = "";
        try {
            ApplicationInfo app = act.getPackageManager().getApplicationInfo(act.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = app.metaData;
            ret = bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            try {
                GtLog.d(Const.LOG_TAG, "getMetaData: Failed to load meta-data, NameNotFound: " + e.getMessage());
            } catch (Exception e2) {
                Log.e(Const.LOG_TAG, e2.getMessage());
            }
        } catch (NullPointerException e) {
            try {
                GtLog.d(Const.LOG_TAG, "getMetaData: Failed to load meta-data, NullPointer: " + e.getMessage());
            } catch (Exception e2) {
                Log.e(Const.LOG_TAG, e2.getMessage());
            }
        }
        return ret;
    }

    public static String getDeviceID(Context ctx) {
        TelephonyManager tM = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Falls back to "" only when no TelephonyManager is available; otherwise the manager's
        // result is returned unchanged.
        return tM == null ? "" : tM.getDeviceId();
    }

    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        // Any colon marks the address as IPv6, since dotted IPv4 text never
                        // contains one.
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr;
                        } else {
                            if (!isIPv4) {
                                int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
                                // Example: "fe80::1%wlan0" becomes "FE80::1". The first
                                // non-loopback address of the requested family wins, and "" is
                                // returned when none matches or the enumeration throws.
                                return delim < 0 ?
                                        sAddr.toUpperCase() :
                                        sAddr.substring(0, delim).toUpperCase();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            try {
                GtLog.d(Const.LOG_TAG, "getIPAddress fail: " + ex.getMessage());
            } catch (Exception e2) {
                Log.e(Const.LOG_TAG, e2.getMessage());
            }
        } // for now eat exceptions
        return "";
    }

    public static Bitmap resizedBitmap(Bitmap bitmap, int minWidth, int minHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float rx = minWidth / (float) width;
        float ry = minHeight / (float) height;

        //無須改大圖
        if (rx < 1 && ry < 1) {
            return bitmap;
        }

        // Example: 400x300 with minimums 800x420 gives rx=2 and ry=1.4; max picks 2, so the result
        // is 800x600 and both sides reach at least their minimum, give or take int truncation.
        float minRatio = Math.max(rx, ry);
        Bitmap result = Bitmap.createScaledBitmap(bitmap, (int) (width * minRatio), (int) (minRatio * height), false)
                .copy(Bitmap.Config.ARGB_8888, false);

        // The input is recycled only when a scaled copy was made, so callers must keep using the
        // returned bitmap, never the argument.
        bitmap.recycle();

        return result;
    }

    public static Bitmap maxBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // The smaller ratio makes both sides fit while keeping the aspect: 1600x900 into 800x800
        // gives min(0.5, 0.889)=0.5 and 800x450. A smaller bitmap is scaled up, and the input is
        // always recycled.
        float ratioMax = Math.min(maxWidth / (float) width, maxHeight / (float) height);
        Bitmap result = Bitmap.createScaledBitmap(bitmap, (int) (width * ratioMax), (int) (ratioMax * height), false)
                .copy(Bitmap.Config.ARGB_8888, false);

        bitmap.recycle();

        return result;
    }

    public static Activity getActivity(View view) {
        Context context = view.getContext();
        // Unwraps ContextWrapper layers until an Activity appears; a context that is neither ends
        // the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isFBAppEnabled(Activity act) {
        return packageEnabled(act, "com.facebook.katana");
    }

    public static boolean isTwitterAppEnabled(Activity act) {
        return packageEnabled(act, "com.twitter.android");
    }

    /**
     * Returns the package's enabled flag, or false when the package is not installed.
     */
    public static boolean packageEnabled(Activity act, String packageName) {
        boolean enabled = false;
        try {
            ApplicationInfo info = act.getPackageManager().getApplicationInfo(packageName, 0);
            enabled = info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return enabled;
    }

    /** API 24以上和以下取語系的差異 */
    public static String getLanguage(){
        Locale locale;

        // LocaleList needs API 24, so older releases read the single default Locale; getCountry
        // uses the same split.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判斷如大於等於Android 7.0(API24)
            locale = LocaleList.getDefault().get(0);
        }
        else {
            locale = Locale.getDefault();
        }

        String lang = locale.getLanguage();

        //如果語系包含zh，要再加上地區
        if (lang.toLowerCase().contains("zh")) {
            // Example: zh with country TW gives "zh-TW", while en with US gives just "en".
            lang = "zh-" + locale.getCountry();
        }

        return lang;
    }

    /** API 24以上和以下取區域的差異 */
    public static String getCountry(){
        Locale locale;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //判斷如大於等於Android 7.0(API24)
            locale = LocaleList.getDefault().get(0);
        }
        else {
            locale = Locale.getDefault();
        }

        return locale.getCountry();
    }
}
