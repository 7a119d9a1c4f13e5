/*
 * Declares the progress bar of booking_info_invite_progress_layout, its InviteViewModel variable
 * and the static ways to get a binding. The inflate overloads pass
 * R.layout.booking_info_invite_progress_layout to inflateInternal, and the bind overloads wrap a
 * view that is already inflated. BookingInfoInviteProgressLayoutBindingImpl implements
 * setViewModel and the visibility binding.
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

/** Binding of layout booking_info_invite_progress_layout (what the data binding compiler would generate): its views and variables. */
public abstract class BookingInfoInviteProgressLayoutBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ProgressBar inviteProgress;
    /**
     * Null means the overlay binds as hidden, because the subclass treats a missing flag as not in
     * progress.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.InviteViewModel mViewModel;

    /**
     * The progress bar arrives already found in the inflated tree; _localFieldCount sizes the
     * subclass's slots for observables.
     */
    protected BookingInfoInviteProgressLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ProgressBar inviteProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inviteProgress = inviteProgress;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.InviteViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.ui.fragments.components.booking.InviteViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static BookingInfoInviteProgressLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes the component installed through DataBindingUtil, which is null when none has been
        // set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BookingInfoInviteProgressLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BookingInfoInviteProgressLayoutBinding>inflateInternal(inflater, R.layout.booking_info_invite_progress_layout, root, attachToRoot, component);
    }

    @NonNull
    public static BookingInfoInviteProgressLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching, so the root's layout_ attributes are left unresolved until
        // the caller adds it somewhere.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static BookingInfoInviteProgressLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BookingInfoInviteProgressLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // view must be the root of an inflated booking_info_invite_progress_layout for the cast to
        // hold.
        return (BookingInfoInviteProgressLayoutBinding) bind(component, view, R.layout.booking_info_invite_progress_layout);
    }
}
