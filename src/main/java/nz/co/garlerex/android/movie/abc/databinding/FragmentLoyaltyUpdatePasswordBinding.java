/*
 * Holds the typed views of the password update screen, namely an included action bar binding, the
 * form list, the update button and its progress bar, plus the view model the layout binds to.
 * Instances come from inflating fragment_loyalty_update_password or from binding an existing view
 * of it, and both routes use that layout id with ViewDataBinding. An implementing subclass
 * supplies setViewModel and does the binding itself.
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

/** Binding of layout fragment_loyalty_update_password (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentLoyaltyUpdatePasswordBinding extends ViewDataBinding {
    /**
     * A nested binding with its own dirty state, not a plain view.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar;
    /**
     * Holds the form elements; the layout binds nothing to it directly.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView formElementList;
    @NonNull
    public final android.widget.Button updatePasswordButton;
    @NonNull
    public final android.widget.ProgressBar updatePasswordProgress;
    /**
     * Written together with a dirty bit by setViewModel; assigning it directly does not trigger a
     * rebind.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordViewModel mViewModel;

    /**
     * _localFieldCount is the number of observable slots the subclass registers; the views arrive
     * already cast.
     */
    protected FragmentLoyaltyUpdatePasswordBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar, androidx.recyclerview.widget.RecyclerView formElementList, android.widget.Button updatePasswordButton, android.widget.ProgressBar updatePasswordProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.formElementList = formElementList;
        this.updatePasswordButton = updatePasswordButton;
        this.updatePasswordProgress = updatePasswordProgress;
    }

    /**
     * Implementations store the view model and schedule a rebind; null is accepted.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.loyalty.updatepassword.UpdateMemberPasswordViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentLoyaltyUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLoyaltyUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentLoyaltyUpdatePasswordBinding>inflateInternal(inflater, R.layout.fragment_loyalty_update_password, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLoyaltyUpdatePasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * For an already inflated view, using the default component.
     */
    public static FragmentLoyaltyUpdatePasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoyaltyUpdatePasswordBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view came from fragment_loyalty_update_password, the layout id passed
        // to the base bind.
        return (FragmentLoyaltyUpdatePasswordBinding) bind(component, view, R.layout.fragment_loyalty_update_password);
    }
}
