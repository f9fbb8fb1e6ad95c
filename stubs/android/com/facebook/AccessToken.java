/* Stand-in for the Facebook SDK: the signed-in user's token. */
package com.facebook;

public class AccessToken {
    private static AccessToken current;
    private final String userId;

    /**
     * Drops the token and application id, which the real class keeps.
     */
    public AccessToken(String token, String applicationId, String userId) {
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public String getUserId() {
        return userId;
    }
}
