/*
 * Declares typed view references and a view model slot for the sign-up form layout; the binding
 * work itself belongs to a subclass that implements setViewModel. Callers get an instance either
 * by inflating the layout through an inflate overload or by attaching to an already inflated view
 * with bind. Both routes go through ViewDataBinding with the fragment_loyalty_signup_form layout
 * id. The view fields are final and set once in the constructor, so they keep pointing at the same
 * views for the life of the binding.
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

/** Binding of layout fragment_loyalty_signup_form (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentLoyaltySignupFormBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView formElementList;
    @NonNull
    public final android.widget.Button signupButton;
    @NonNull
    public final android.widget.LinearLayout signupFooter;
    @NonNull
    public final android.widget.ProgressBar signupLoading;
    @NonNull
    public final android.widget.ProgressBar signupProgress;
    @NonNull
    public final android.widget.CheckBox signupTermsCheckbox;
    @NonNull
    public final android.widget.TextView signupTermsError;
    @NonNull
    public final android.widget.TextView signupTermsText;
    /**
     * setViewModel writes this together with a dirty bit; assigning the field directly sets no
     * bit, so no rebind follows.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltySignupFormViewModel mViewModel;

    /**
     * _localFieldCount tells the base class how many observable slots the subclass will register;
     * the view arguments arrive already looked up and cast by the subclass.
     */
    protected FragmentLoyaltySignupFormBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView formElementList, android.widget.Button signupButton, android.widget.LinearLayout signupFooter, android.widget.ProgressBar signupLoading, android.widget.ProgressBar signupProgress, android.widget.CheckBox signupTermsCheckbox, android.widget.TextView signupTermsError, android.widget.TextView signupTermsText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.formElementList = formElementList;
        this.signupButton = signupButton;
        this.signupFooter = signupFooter;
        this.signupLoading = signupLoading;
        this.signupProgress = signupProgress;
        this.signupTermsCheckbox = signupTermsCheckbox;
        this.signupTermsError = signupTermsError;
        this.signupTermsText = signupTermsText;
    }

    /**
     * Implementations store the view model, set its dirty bit and request a rebind; null is
     * accepted and binds each view to its empty default.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltySignupFormViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.loyalty.signup.LoyaltySignupFormViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentLoyaltySignupFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLoyaltySignupFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentLoyaltySignupFormBinding>inflateInternal(inflater, R.layout.fragment_loyalty_signup_form, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLoyaltySignupFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes a view already inflated from this layout and uses the default component.
     */
    public static FragmentLoyaltySignupFormBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoyaltySignupFormBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes view was inflated from fragment_loyalty_signup_form, since that is the
        // layout id passed to the base bind.
        return (FragmentLoyaltySignupFormBinding) bind(component, view, R.layout.fragment_loyalty_signup_form);
    }
}
