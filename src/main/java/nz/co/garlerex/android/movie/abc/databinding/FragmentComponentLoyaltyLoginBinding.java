/*
 * Exposes the sign-in form's thirteen views and its LoyaltyLoginViewModel variable to fragment
 * code, while the Impl subclass supplies the binding behaviour. Instances come from the static
 * inflate overloads, which inflate fragment_component_loyalty_login, or from bind, which wraps a
 * root that is already inflated. Either way the default DataBindingUtil component is used unless
 * one is passed in. Views such as loginSpinner and loginButtonContainer have no binding
 * expressions, so these fields are the only way to reach them.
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

/** Binding of layout fragment_component_loyalty_login (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentComponentLoyaltyLoginBinding extends ViewDataBinding {
    /**
     * The containers and the spinner are found by id rather than by binding tag, so they keep
     * whatever state fragment code gives them.
     */
    @NonNull
    public final android.widget.LinearLayout forgotPasswordSignupContainer;
    @NonNull
    public final android.widget.Button loginButton;
    @NonNull
    public final android.widget.FrameLayout loginButtonContainer;
    @NonNull
    public final android.widget.ProgressBar loginSpinner;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout loyaltyLoginContainer;
    @NonNull
    public final android.widget.TextView loyaltyLoginDescription;
    @NonNull
    public final android.widget.TextView loyaltyLoginForgotPassword;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText loyaltyLoginPassword;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout loyaltyLoginPasswordLayout;
    @NonNull
    public final android.widget.TextView loyaltyLoginSignUp;
    @NonNull
    public final android.widget.TextView loyaltyLoginTitle;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText loyaltyLoginUsername;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout loyaltyLoginUsernameLayout;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginViewModel mViewModel;

    /**
     * The thirteen views are passed in field order, not slot order, because the Impl does the slot
     * mapping. In the Impl, _localFieldCount is 6, one per observed model field.
     */
    protected FragmentComponentLoyaltyLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.LinearLayout forgotPasswordSignupContainer, android.widget.Button loginButton, android.widget.FrameLayout loginButtonContainer, android.widget.ProgressBar loginSpinner, androidx.constraintlayout.widget.ConstraintLayout loyaltyLoginContainer, android.widget.TextView loyaltyLoginDescription, android.widget.TextView loyaltyLoginForgotPassword, com.google.android.material.textfield.TextInputEditText loyaltyLoginPassword, com.google.android.material.textfield.TextInputLayout loyaltyLoginPasswordLayout, android.widget.TextView loyaltyLoginSignUp, android.widget.TextView loyaltyLoginTitle, com.google.android.material.textfield.TextInputEditText loyaltyLoginUsername, com.google.android.material.textfield.TextInputLayout loyaltyLoginUsernameLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.forgotPasswordSignupContainer = forgotPasswordSignupContainer;
        this.loginButton = loginButton;
        this.loginButtonContainer = loginButtonContainer;
        this.loginSpinner = loginSpinner;
        this.loyaltyLoginContainer = loyaltyLoginContainer;
        this.loyaltyLoginDescription = loyaltyLoginDescription;
        this.loyaltyLoginForgotPassword = loyaltyLoginForgotPassword;
        this.loyaltyLoginPassword = loyaltyLoginPassword;
        this.loyaltyLoginPasswordLayout = loyaltyLoginPasswordLayout;
        this.loyaltyLoginSignUp = loyaltyLoginSignUp;
        this.loyaltyLoginTitle = loyaltyLoginTitle;
        this.loyaltyLoginUsername = loyaltyLoginUsername;
        this.loyaltyLoginUsernameLayout = loyaltyLoginUsernameLayout;
    }

    /**
     * Overridden in the Impl to store the model and schedule a rebind; getViewModel returns
     * whatever was last stored, possibly null.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.loyalty.login.LoyaltyLoginViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentComponentLoyaltyLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root, when given, lets the inflater build layout parameters for the form's root even if
        // attachToRoot is false.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentComponentLoyaltyLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal both inflates the layout and returns the binding attached to its root.
        return ViewDataBinding.<FragmentComponentLoyaltyLoginBinding>inflateInternal(inflater, R.layout.fragment_component_loyalty_login, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentComponentLoyaltyLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller must add the returned root to a hierarchy itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentComponentLoyaltyLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentComponentLoyaltyLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // Resolves the binding registered for this layout id on view and casts it; pass a
        // component only when instance binding adapters are needed.
        return (FragmentComponentLoyaltyLoginBinding) bind(component, view, R.layout.fragment_component_loyalty_login);
    }
}
