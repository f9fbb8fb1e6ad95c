/*
 * Builds the banner list from a JSON array, skipping elements that are not objects, and loads the
 * ids ignored today from preferences. getEnableBanners filters by those ids. setIgnoreBanner only
 * changes memory, so saveIgnoreList must follow for a choice to outlast the object. With no main
 * activity, nothing is read or written.
 */
package ixrelio.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ixrelio.Gtv3;
import ixrelio.common.Const;

/**
 * The login banners. Those the user chose not to see again today are left out until the date
 * changes; the list of them is kept in the "Gtv3SDK" preferences with the date.
 */
public class BannerList extends ImageItemList<BannerItem> {
    private static final String IGNORE_KEY = "BannerIgnore";
    private static final String IGNORE_DATE_KEY = "BannerIgnoreDate";
    private final Set<String> ignored = new HashSet<>();

    public BannerList(JSONArray items) {
        for (int i = 0; items != null && i < items.length(); ++i) {
            if (items.optJSONObject(i) != null) {
                add(new BannerItem(items.optJSONObject(i)));
            }
        }
        SharedPreferences sp = prefs();
        // A stored set from another date is not loaded at all, so the ignore list lapses once
        // today() changes. A missing date reads as "" and never matches.
        if (sp != null && today().equals(sp.getString(IGNORE_DATE_KEY, ""))) {
            ignored.addAll(sp.getStringSet(IGNORE_KEY, new HashSet<String>()));
        }
    }

    public List<BannerItem> getEnableBanners() {
        List<BannerItem> list = new ArrayList<>();
        for (BannerItem item : this) {
            // Ids are compared as decimal strings, so banner id 42 is hidden by the stored entry
            // "42".
            if (!ignored.contains(String.valueOf(item.getBannerId()))) {
                list.add(item);
            }
        }
        return list;
    }

    public void setIgnoreBanner(long bannerId) {
        ignored.add(String.valueOf(bannerId));
    }

    public void saveIgnoreList() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            // Writes a copy of the set, including the ids loaded for today, stamped with today's
            // date.
            sp.edit().putStringSet(IGNORE_KEY, new HashSet<>(ignored)).putString(IGNORE_DATE_KEY, today()).apply();
        }
    }

    private static String today() {
        // Eight digits, year then month then day, in the device's time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static SharedPreferences prefs() {
        Activity act = Gtv3.getMainActivity();
        return act == null ? null : act.getSharedPreferences(Const.SDK_PREF, Context.MODE_PRIVATE);
    }
}
