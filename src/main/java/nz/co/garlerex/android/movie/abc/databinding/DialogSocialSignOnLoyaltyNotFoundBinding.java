/*
 * Declares the views of layout dialog_social_sign_on_loyalty_not_found, namely a button, a close
 * image and four text views, along with its SocialSignOnLoyaltyNotFoundViewModel variable. A
 * subclass implements setViewModel and binds the views. This class keeps the view references as
 * final fields, returns the last view model set and provides static inflate and bind helpers that
 * create the binding for that layout or look it up.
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

/** Binding of layout dialog_social_sign_on_loyalty_not_found (what the data binding compiler would generate): its views and variables. */
public abstract class DialogSocialSignOnLoyaltyNotFoundBinding extends ViewDataBinding {
    /**
     * Like every view field here, it is public, final and assigned once in the constructor.
     */
    @NonNull
    public final android.widget.Button btnSignUpFacebook;
    @NonNull
    public final android.widget.ImageView imgClose;
    @NonNull
    public final android.widget.TextView tvLinkExistingAccount;
    @NonNull
    public final android.widget.TextView tvSubtitle;
    @NonNull
    public final android.widget.TextView tvTermsAndConditions;
    @NonNull
    public final android.widget.TextView tvTitle;
    /**
     * Null until setViewModel is called; getViewModel returns it unchanged.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnLoyaltyNotFoundViewModel mViewModel;

    /**
     * Each view arrives already found in the inflated layout and is stored once. Because the
     * fields are final, they never point at other views later.
     */
    protected DialogSocialSignOnLoyaltyNotFoundBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button btnSignUpFacebook, android.widget.ImageView imgClose, android.widget.TextView tvLinkExistingAccount, android.widget.TextView tvSubtitle, android.widget.TextView tvTermsAndConditions, android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSignUpFacebook = btnSignUpFacebook;
        this.imgClose = imgClose;
        this.tvLinkExistingAccount = tvLinkExistingAccount;
        this.tvSubtitle = tvSubtitle;
        this.tvTermsAndConditions = tvTermsAndConditions;
        this.tvTitle = tvTitle;
    }

    /**
     * Implemented by the subclass, which stores the value in mViewModel.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnLoyaltyNotFoundViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.socialsignon.login.viewmodel.SocialSignOnLoyaltyNotFoundViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Passes the default DataBindingComponent to the four-argument overload.
     */
    @NonNull
    public static DialogSocialSignOnLoyaltyNotFoundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every inflate overload ends here. The layout id decides what is inflated, and the binding is
     * returned typed as this class.
     */
    @NonNull
    public static DialogSocialSignOnLoyaltyNotFoundBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogSocialSignOnLoyaltyNotFoundBinding>inflateInternal(inflater, R.layout.dialog_social_sign_on_loyalty_not_found, root, attachToRoot, component);
    }

    /**
     * With no parent and attachToRoot false, the root view comes back unattached.
     */
    @NonNull
    public static DialogSocialSignOnLoyaltyNotFoundBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Uses the default component.
     */
    public static DialogSocialSignOnLoyaltyNotFoundBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout id lets ViewDataBinding.bind return this layout's binding for view before the
     * cast.
     */
    public static DialogSocialSignOnLoyaltyNotFoundBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogSocialSignOnLoyaltyNotFoundBinding) bind(component, view, R.layout.dialog_social_sign_on_loyalty_not_found);
    }
}
