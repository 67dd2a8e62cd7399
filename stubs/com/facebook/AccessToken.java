// Stand-in for the Facebook SDK's access token: a token string, and the current one of the last login.
package com.facebook;

public final class AccessToken {

    private static AccessToken current;

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Kept only in memory, unlike the SDK, which also caches the token and announces the
        // change.
        current = accessToken;
    }

    public String getToken() {
        return token;
    }
}
