package ixrelio.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The SDK's texts by TextId key, for the current language, as ApiTaskResourceLanguage loaded
 * them. They are kept in the "Gtv3Res" preferences with their version.
 */
public class i18n {
    private static final i18n ins = new i18n();
    private final Map<String, String> texts = new HashMap<>();

    public static i18n getIns() {
        return ins;
    }

    /**
     * Returns "" for a key with no text, or before any text is loaded.
     */
    public static String get(Context ctx, String key) {
        synchronized (ins) {
            if (ins.texts.isEmpty() && ctx != null) {
                for (Map.Entry<String, ?> e : prefs(ctx).getAll().entrySet()) {
                    ins.texts.put(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            String text = ins.texts.get(key);
            return text == null ? "" : text;
        }
    }

    public static String getVersion(Context ctx) {
        return prefs(ctx).getString(Const.RESOURCE_VERSION, Const.DEFAULT_VERSION);
    }

    /**
     * Replaces the texts with those in table, stored under its version.
     */
    public synchronized void load(Context ctx, String version, JSONObject table) {
        texts.clear();
        SharedPreferences.Editor editor = prefs(ctx).edit().clear();
        Iterator<String> keys = table.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            texts.put(key, table.optString(key));
            editor.putString(key, table.optString(key));
        }
        editor.putString(Const.RESOURCE_VERSION, version).apply();
    }

    /**
     * Forgets the texts and their version, so the next load fetches them all.
     */
    public synchronized void clear(Activity act) {
        texts.clear();
        prefs(act).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(Const.RESOURCE_PREF, Context.MODE_PRIVATE);
    }
}
