/*
 * Stand-in for the Facebook Android SDK login (com.facebook.android:facebook-login / facebook-core): social
 * sign-in is a hosted service this build cannot reach, so it is not rebuilt. Only the members the app calls.
 * Sign-in runs through FacebookActivity, which here ends at once as cancelled; no one is signed in unless a
 * result is handed in (a test may return RESULT_OK with the extra FacebookActivity.EXTRA_ACCESS_TOKEN).
 */
package com.facebook;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String applicationId;
    private final String userId;

    public AccessToken(String token, String applicationId, String userId) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * The token is held only in this static field, so it is lost with the process, whereas the
     * Facebook SDK also caches it on the device and broadcasts the change.
     */
    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }
}
