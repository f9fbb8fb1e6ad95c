/*
 * Picks the UI language. A choice saved under "LanguageSetting" in the "Gtv3SDK" preferences is
 * applied directly, and the flow moves on to promote info. With no saved choice, the server is
 * asked using the device language, and a web language-selection page opens. The chosen language
 * and its web-locale form are kept in static fields for the rest of the app.
 */
package ixrelio.wrapper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import ixrelio.Gtv3;
import ixrelio.common.AndroidUtility;
import ixrelio.common.GtLog;
import ixrelio.common.i18n;
import ixrelio.inf.StringCallback;
import ixrelio.task.ApiTaskCheckLanguage;
import ixrelio.task.WebTaskSelectLanguage;

public class LocaleHelper {

    private static String language = "";
    private static String webLocale = "";
    public static StringCallback setLangCallback;

    public static void setCallback(StringCallback cb){
        GtLog.i("Gtv3", "LocaleHelper set Callback");
        setLangCallback = cb;
    }

    public static StringCallback getCallback(){
        return setLangCallback;
    }

    public static void checkLanguageProgress(final Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("Gtv3SDK", Context.MODE_PRIVATE);
        String lang = sp.getString("LanguageSetting", "");

        // An empty value means no language has been saved yet.
        if (lang.isEmpty()) {
            StringCallback callback = new StringCallback() {
                @Override
                public void onCall(String lang) {
                    // Only the web locale is set here, so the selection page opens in the language
                    // the server suggested. The chosen language is not saved yet.
                    setWebLocale(lang);
                    new WebTaskSelectLanguage(activity, lang).execute();
                }
            };
            new ApiTaskCheckLanguage(activity, AndroidUtility.getLanguage(), callback).executeOnExecutor(Gtv3.Cached_Thread_Pool);
        } else {
            setLanguage(activity, lang);
            Gtv3.getPromoteInfo();
        }
    }

    public static void setLanguage(Activity act, String lang){
        // 選的不一樣清除原本的紀錄
        if (!language.equalsIgnoreCase(lang)){
            i18n.getIns().clear(act);
        }

        SharedPreferences sp = act.getSharedPreferences("Gtv3SDK", Context.MODE_PRIVATE);
        // `apply` writes asynchronously, while the in-memory field is updated right away.
        sp.edit().putString("LanguageSetting", lang).apply();
        language = lang;

        setWebLocale(lang);
    }

    public static String getLanguage(){
        return language;
    }

    public static void setWebLocale(String lang){
        // zh-tw -> zh_tw
        webLocale = lang.replace("-", "_").toLowerCase();
    }

    public static String getWebLocale(){
        return webLocale;
    }
}
