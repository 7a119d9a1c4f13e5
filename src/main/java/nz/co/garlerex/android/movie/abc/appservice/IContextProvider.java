/*
 * Services reach Android contexts through this interface rather than keeping a context of their
 * own.
 */
package nz.co.garlerex.android.movie.abc.appservice;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

/**
 * The application context and the activity on show (null when none is). A Java interface so that
 * callers may read both as properties and as getters.
 */
public interface IContextProvider {
    /**
     * Callers must handle null, for example by falling back to the application context.
     */
    @Nullable
    Activity getCurrentActivity();

    Context getApplicationContext();
}
