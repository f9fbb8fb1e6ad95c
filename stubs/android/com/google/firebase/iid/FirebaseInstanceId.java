/* Stand-in for Firebase's instance id: a messaging token made for this process. */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId ins = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString().replace("-", "");

    public static FirebaseInstanceId getInstance() {
        return ins;
    }

    public String getToken() {
        return token;
    }
}
