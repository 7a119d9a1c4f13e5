/*
 * Exposes the single message TextView of sessions_advanced_booking and its viewModel variable, and
 * offers static inflate and bind factories. SessionsAdvancedBookingBindingImpl supplies the
 * concrete setter and copies the view model's message into advancedBookingMessage when bindings
 * run. The getter returns the stored field, which is null until a view model is set.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.garlerex.android.movie.abc.R;

/** Binding of layout sessions_advanced_booking (what the data binding compiler would generate): its views and variables. */
public abstract class SessionsAdvancedBookingBinding extends ViewDataBinding {
    /**
     * In SessionsAdvancedBookingBindingImpl this text becomes the view model's message, or null
     * when no view model is set.
     */
    @NonNull
    public final android.widget.TextView advancedBookingMessage;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.sessions.models.AdvancedBookingModel mViewModel;

    /**
     * SessionsAdvancedBookingBindingImpl passes 0 as _localFieldCount, so no observable fields are
     * tracked. Only setViewModel and invalidateAll lead to a refresh.
     */
    protected SessionsAdvancedBookingBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView advancedBookingMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.advancedBookingMessage = advancedBookingMessage;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.sessions.models.AdvancedBookingModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.sessions.models.AdvancedBookingModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static SessionsAdvancedBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SessionsAdvancedBookingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates sessions_advanced_booking and returns its binding. With attachToRoot false,
        // root only supplies layout parameters.
        return ViewDataBinding.<SessionsAdvancedBookingBinding>inflateInternal(inflater, R.layout.sessions_advanced_booking, root, attachToRoot, component);
    }

    @NonNull
    public static SessionsAdvancedBookingBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the caller must place the returned root itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static SessionsAdvancedBookingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SessionsAdvancedBookingBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view inflated from sessions_advanced_booking.
        return (SessionsAdvancedBookingBinding) bind(component, view, R.layout.sessions_advanced_booking);
    }
}
