/*
 * Stand-in for the Facebook Android SDK login (com.facebook.android:facebook-login / facebook-core): social
 * sign-in is a hosted service this build cannot reach, so it is not rebuilt. Only the members the app calls.
 * Sign-in runs through FacebookActivity, which here ends at once as cancelled; no one is signed in unless a
 * result is handed in (a test may return RESULT_OK with the extra FacebookActivity.EXTRA_ACCESS_TOKEN).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
