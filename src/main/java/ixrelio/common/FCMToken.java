package ixrelio.common;

import com.google.firebase.iid.FirebaseInstanceId;

public class FCMToken {
    /**
     * The Firebase messaging token of this install, or "" when there is none yet.
     */
    public String getToken() {
        String token = FirebaseInstanceId.getInstance().getToken();
        return token == null ? "" : token;
    }
}
