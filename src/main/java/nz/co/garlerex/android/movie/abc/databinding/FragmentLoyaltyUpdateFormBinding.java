/*
 * Holds the typed views of the member-details update form, including two nested bindings, the
 * action bar and the retry panel, along with the view model the layout binds to. Instances come
 * from inflating fragment_loyalty_update_form or from binding an existing view of it, and both go
 * through ViewDataBinding with that layout id. A subclass implements setViewModel and drives the
 * nested bindings, which are their own ViewDataBinding objects rather than plain views.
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

/** Binding of layout fragment_loyalty_update_form (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentLoyaltyUpdateFormBinding extends ViewDataBinding {
    /**
     * A nested binding for the included action bar; it has its own dirty state, which the subclass
     * folds into this one.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView formElementList;
    /**
     * A nested binding for the retry panel; the subclass hands it the same view model on each
     * pass.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.FormRetryBinding formRetry;
    @NonNull
    public final android.widget.Button updateFormButton;
    @NonNull
    public final android.widget.ProgressBar updateFormLoading;
    @NonNull
    public final android.widget.ProgressBar updateFormProgress;
    /**
     * setViewModel stores this along with a dirty bit; setting the field directly starts no
     * rebind.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberDetailsViewModel mViewModel;

    /**
     * The subclass passes 6 as _localFieldCount: two slots for the nested bindings and four for
     * view model fields.
     */
    protected FragmentLoyaltyUpdateFormBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar, androidx.recyclerview.widget.RecyclerView formElementList, nz.co.garlerex.android.movie.abc.databinding.FormRetryBinding formRetry, android.widget.Button updateFormButton, android.widget.ProgressBar updateFormLoading, android.widget.ProgressBar updateFormProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.formElementList = formElementList;
        this.formRetry = formRetry;
        this.updateFormButton = updateFormButton;
        this.updateFormLoading = updateFormLoading;
        this.updateFormProgress = updateFormProgress;
    }

    /**
     * Implementations store the view model, mark it dirty and schedule a rebind; null is accepted.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberDetailsViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.loyalty.updatemember.UpdateMemberDetailsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentLoyaltyUpdateFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLoyaltyUpdateFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentLoyaltyUpdateFormBinding>inflateInternal(inflater, R.layout.fragment_loyalty_update_form, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLoyaltyUpdateFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an already inflated view with the default component.
     */
    public static FragmentLoyaltyUpdateFormBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoyaltyUpdateFormBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view came from fragment_loyalty_update_form, the layout id passed to
        // the base bind.
        return (FragmentLoyaltyUpdateFormBinding) bind(component, view, R.layout.fragment_loyalty_update_form);
    }
}
