/*
 * Collects hardware and identity details of the Android device and serialises them as a JSON
 * string. A lazily created shared instance must get a Context through Init before any method that
 * uses mContext runs; Init also registers a receiver that keeps the latest battery level in a
 * field. GetDevicesInfo combines build properties, readings from /proc and /sys, a Wi-Fi or
 * interface MAC address and a device identifier into one map. The identifier is cached in a field
 * and, when the telephony ID is unavailable, also kept in a preferences file so later runs get the
 * same value.
 */
package com.dranoro.plugins;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 获取device信息
 */
public class AndroidDevicesInfo {
    /**
     * Shared instance, created on the first call to instance() and returned on every later call.
     */
    private static AndroidDevicesInfo _instance = null;
    /**
     * 获取Android设备信息工具类的单例。
     */
    public static AndroidDevicesInfo instance() {
        if(_instance != null)
            return _instance;
        _instance = new AndroidDevicesInfo();
        return _instance;
    }

	/**
	 * Must run before GetDevicesInfo, getUDID or GetMacAddress, since they all use mContext. The
	 * battery-changed broadcast is sticky, so the receiver gets the current level soon after it is
	 * registered.
	 */
	public void Init(Context context) {
		mContext = context;
		mContext.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	/**
	 * Value returned by GetBatteryLevel; it stays 100 until the first battery broadcast arrives.
	 */
	float power = 100;

	private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Stores the raw "level" extra as it is, with no scaling by another extra; an intent
			// without the extra gives 0.
			int level = intent.getIntExtra("level", 0);
			power = level;
		}
	};

    TelephonyManager Tel;
    String goName;

    /**
     * Gathers the values into a map, then turns the map into JSON. The helpers fall back to 0, 1,
     * null or the default address when a file or service is unavailable, so one failed reading
     * does not stop the result.
     */
    public String GetDevicesInfo() {
		Log.d("GetDevicesInfo", "GetDevicesInfo");
		Map<String, Object> devInfo = new HashMap<String, Object>();

		String os_ver = Build.VERSION.RELEASE;
		String brand = Build.BRAND;
		String model = Build.MODEL;
		String cpu_name = GetCpuName();
		int cpu_corenum = GetCpuCoresNum();
		int cpu_rate = GetCpuRate();
		String gpu_info = GetGpuName();
		// Six fields joined by '#', for example "B#M#C#8#300000#"; GetGpuName returns "", so the
		// string always ends with '#'.
		String device_model = brand + "#" + model + "#" + cpu_name + "#" + cpu_corenum + "#" + cpu_rate + "#" + gpu_info;
		String mac_addr = GetMacAddress();
		String udid = getUDID();
		// getUDID() can still return null when the telephony ID is null and the stored value is
		// used, so null is mapped to "" for the JSON.
		if(udid == null){
			udid = "";
		}

		devInfo.put("device_model", device_model);
		devInfo.put("os_ver", os_ver);
		devInfo.put("mac_addr", mac_addr);
		devInfo.put("udid", udid);
		devInfo.put("group_id", 2);
		devInfo.put("os_name", "android");

        return new JSONObject(devInfo).toString();
	}

    protected String uuid;
    /**
     * Computes the ID only while the field is null. The no-permission path stores "" rather than
     * null, so a permission granted later is not picked up here; only a direct call to
     * getUDID(Context) recomputes it.
     */
    public String getUDID() {
    	if (uuid==null) {
    		uuid = getUDID(mContext);
    	}
        return uuid;
    }
    /**
     * File and key under which the fallback ID is kept between runs.
     */
    protected static final String PREFS_FILE = "gank_device_id.xml";
    protected static final String PREFS_DEVICE_ID = "gank_device_id";
    // 获取唯一id
    public synchronized String getUDID(Context context) {
		// Without READ_PHONE_STATE the method returns "" at once and neither reads nor writes the
		// preferences file.
		boolean isPermision = (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
		if (!isPermision) {
			uuid = "";
			return uuid;
		}

		try {
			TelephonyManager tm =(TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// A null from getDeviceId and an exception both lead to the fallback below.
			uuid = tm.getDeviceId();

		}catch (Exception e) {
			e.printStackTrace();
			uuid = null;
		}
		// Reached when getDeviceId returned null or threw.
		if (uuid==null) {
			// Mode 0 is MODE_PRIVATE, so only this app can read the stored ID.
			final SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_FILE, 0);
			final String id = prefs.getString(PREFS_DEVICE_ID, null );
			if (id != null) {
				// Use the ids previously computed and stored in the prefs file
				uuid = id;
			} else {
				final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				// Use the Android ID unless it's broken, in which case fallback on deviceId,
				// unless it's not available, then fallback on a random number which we store
				// to a prefs file
				try {
					// Any Android ID except this one constant is hashed into a name-based UUID, so
					// the same Android ID always gives the same UUID.
					if (!"9774d56d682e549c".equals(androidId)) {
						uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
					} else {
						final String deviceId = ((TelephonyManager)
								context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
						// The telephony ID, when present, is hashed the same way; otherwise a
						// random UUID is used, and only storing it in the preferences keeps it
						// stable.
						uuid = deviceId!=null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")).toString() :
						UUID.randomUUID().toString();
					}
				} catch(UnsupportedEncodingException e) {
					// Wraps the checked encoding exception so callers need not handle it.
					throw new RuntimeException(e);
				}
				// Write the value out to the prefs file
				prefs.edit().putString(PREFS_DEVICE_ID, uuid ).commit();
			}
		}
    	// Returns the telephony ID, the stored ID, a derived UUID or "", in that order of
    	// preference.
    	return uuid;
    }

    /**获取电池的电量*/
    public float GetBatteryLevel() {
        return power;
    }

    /**
     * 获取cpu 的型号
     */
    public static String GetCpuName() {
        // Reads only the first line of /proc/cpuinfo and returns the text after its first colon
        // and the whitespace that follows. For example, "Processor : X rev 4" gives "X rev 4".
        // Returns null when the file cannot be read.
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader("/proc/cpuinfo");
            br = new BufferedReader(fr);
            String text = br.readLine();
            // Limit 2 keeps any later colons inside the returned value.
            String[] array = text.split(":\\s+", 2);
            return array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedReader also closes the FileReader it wraps.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取cpu型号
     */
    public static String GetCpuInfo() {
        // Returns only Build.BOARD; no other method here calls it.
        final StringBuffer sb = new StringBuffer();
        sb.append(android.os.Build.BOARD);
        return sb.toString();
    }


    /**
     * 获取cpu 的核数
     */
    public static int GetCpuCoresNum() {
        //Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            /**
             * Accepts names "cpu" followed by exactly one digit, so cpu0 to cpu7 count but
             * cpufreq, cpuidle and cpu10 or higher do not.
             */
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by a single digit number
                if(Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            // listFiles returns null when the directory is missing; the resulting exception is
            // caught and 1 is returned.
            return files.length;
        } catch(Exception e) {
            //Default to return 1 core
        	e.printStackTrace();
            return 1;
        }
    }

    /**
     * 获取cpu 的频率
     */
    public static int GetCpuRate() {
        FileReader fr = null;
        BufferedReader br = null;
        // Reads the minimum frequency of cpu0 as the file gives it, in kHz, and returns 0 when the
        // file is missing or cannot be read.
        String path = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq";

        try {
            fr = new FileReader(path);
            br = new BufferedReader(fr);
            String text = br.readLine().trim();
            return Integer.parseInt(text);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * 获取 Mac Address。
     */
	public String GetMacAddress() {
		// Starting from the default means a missing Wi-Fi manager or connection info also leads to
		// the file read below.
		String macAddress = DEFAULT_MAC_ADDRESS;
		WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		if (null != wifiMgr) {
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			if (null != wifiInfo) {
				macAddress = wifiInfo.getMacAddress();
			}
		}

		// An empty address or the default address means no real value was obtained; if the file
		// read then throws, the earlier value is returned.
		if (macAddress.isEmpty() || DEFAULT_MAC_ADDRESS.equals(macAddress)) {
			try {
				macAddress = getWireMacAddr();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return macAddress;
	}
	private String mMacAddress = DEFAULT_MAC_ADDRESS;
	/**
	 * Value that GetMacAddress treats as "no address obtained".
	 */
	public static final String DEFAULT_MAC_ADDRESS = "02:00:00:00:00:00";

	private static final String WLAN0_MAC_ADDR = "/sys/class/net/wlan0/address";
	private Context mContext;

	/**
	 * Returns the first line of the wlan0 address file. A missing file throws from the constructor
	 * to the caller; a failed read leaves the default; an empty file gives null.
	 */
	private String getWireMacAddr() throws IOException
	{
		String macAddress = DEFAULT_MAC_ADDRESS;
		BufferedReader buf = new BufferedReader(new FileReader(WLAN0_MAC_ADDR), 256);
		try {
			macAddress = buf.readLine();
		}catch (IOException e){
			e.printStackTrace();
		}finally
		{
			buf.close();
		}

		return macAddress;
	}

    /**获取gpu name */
    public static String GetGpuName() {
        // Always empty, which leaves the last field of device_model blank.
        return "";
    }

    /**获取wifi的信号强度 */
    private float GetSignalStrength() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();

        int level = -1;
        if(wInfo.getBSSID() != null)
		level = WifiManager.calculateSignalLevel(wInfo.getRssi(), 5);
		Log.i("cw", "信号强度为：" + level);

		return level;
    }
}
