/*
 * Saves and reads one string value by key in the app's private SharedPreferences file named
 * "Gtv3SDK"; loadString returns "" when the key was never saved.
 */
package ixrelio.common;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class StringSaveAndLoader {

	// 存取字串
	public void saveString(Activity activity, String prefName, String valueToSave,String s_path)
	{
		SharedPreferences preferences = activity.getSharedPreferences("Gtv3SDK", 0);      
		File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + "/" +s_path);

		// commit writes synchronously before returning.
		preferences.edit().putString(prefName, valueToSave).commit();
	}

	public String loadString(Activity activity, String prefName,String s_path)
	{
		SharedPreferences preferences = activity.getSharedPreferences("Gtv3SDK", 0);
		File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + s_path);

		return preferences.getString(prefName, "");
	}
}
