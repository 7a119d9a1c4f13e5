/*
 * Stand-in for the Facebook Android SDK login (com.facebook.android:facebook-login / facebook-core): social
 * sign-in is a hosted service this build cannot reach, so it is not rebuilt. Only the members the app calls.
 * Sign-in runs through FacebookActivity, which here ends at once as cancelled; no one is signed in unless a
 * result is handed in (a test may return RESULT_OK with the extra FacebookActivity.EXTRA_ACCESS_TOKEN).
 * The sign-in screen: ends at once with RESULT_CANCELED, since Facebook cannot be reached from here.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class FacebookActivity extends Activity {
    /** Result extra with the token of a finished sign-in. */
    public static final String EXTRA_ACCESS_TOKEN = "com.facebook.AccessToken";
    /** Result extra with the signed-in user's id. */
    public static final String EXTRA_USER_ID = "com.facebook.UserId";
    /** Request extra with the permissions asked for. */
    public static final String EXTRA_PERMISSIONS = "com.facebook.Permissions";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
