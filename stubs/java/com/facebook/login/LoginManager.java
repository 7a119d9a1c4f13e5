/*
 * Stand-in for the Facebook Android SDK login (com.facebook.android:facebook-login / facebook-core): social
 * sign-in is a hosted service this build cannot reach, so it is not rebuilt. Only the members the app calls.
 * Sign-in runs through FacebookActivity, which here ends at once as cancelled; no one is signed in unless a
 * result is handed in (a test may return RESULT_OK with the extra FacebookActivity.EXTRA_ACCESS_TOKEN).
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;

import java.util.ArrayList;
import java.util.Collection;

public final class LoginManager {
    /** Request code of the sign-in screen; results with it go to the callback given to registerCallback. */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    private static LoginManager instance;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_ACCESS_TOKEN);
            if (resultCode == Activity.RESULT_OK && token != null) {
                AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(),
                        data.getStringExtra(FacebookActivity.EXTRA_USER_ID));
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("Log in attempt failed."));
            }
        });
    }

    /** Opens the sign-in screen for the fragment; its result comes back through the fragment's onActivityResult. */
    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        // Any permission names are passed through, whereas the Facebook SDK throws a
        // FacebookException when a read request includes publish or manage permissions.
        Intent intent = new Intent(fragment.requireContext(), FacebookActivity.class);
        intent.putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        fragment.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}
