/* Stand-in for Play services' advertising id: an id made once for this device. */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {
    /**
     * A stored random UUID; unlike Play services, this does not refuse the main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("advertising_id_stand_in", Context.MODE_PRIVATE);
        if (!sp.contains("id")) {
            sp.edit().putString("id", UUID.randomUUID().toString()).commit();
        }
        return new Info(sp.getString("id", ""));
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
