/*
 * Holds the typed views of the sign-in choice screen, namely the advert carousel, the button
 * container, the member sign-in button, a progress bar and the sign-up link, plus the controller
 * the layout binds to. Instances come from inflating fragment_loyalty_social_sign_on or from
 * binding an already inflated view, and every route ends in ViewDataBinding with that layout id. A
 * subclass implements setController and does the binding itself; this class only stores and
 * exposes the views and the controller.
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

/** Binding of layout fragment_loyalty_social_sign_on (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentLoyaltySocialSignOnBinding extends ViewDataBinding {
    @NonNull
    public final nz.co.garlerex.android.movie.abc.feature.advertising.advertpager.AdvertPagerComponent ssoAdvertisingCarousel;
    @NonNull
    public final android.widget.LinearLayout ssoButtonContainer;
    @NonNull
    public final android.widget.Button ssoLoyaltySignIn;
    @NonNull
    public final android.widget.ProgressBar ssoProgress;
    @NonNull
    public final android.widget.TextView ssoSignUp;
    /**
     * setController writes this together with a dirty bit; getController simply reads it back.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.socialsignon.login.SocialSignOnViewController mController;

    /**
     * The subclass passes 1 as _localFieldCount because only one controller field is observed; the
     * views come in already cast.
     */
    protected FragmentLoyaltySocialSignOnBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.feature.advertising.advertpager.AdvertPagerComponent ssoAdvertisingCarousel, android.widget.LinearLayout ssoButtonContainer, android.widget.Button ssoLoyaltySignIn, android.widget.ProgressBar ssoProgress, android.widget.TextView ssoSignUp) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ssoAdvertisingCarousel = ssoAdvertisingCarousel;
        this.ssoButtonContainer = ssoButtonContainer;
        this.ssoLoyaltySignIn = ssoLoyaltySignIn;
        this.ssoProgress = ssoProgress;
        this.ssoSignUp = ssoSignUp;
    }

    /**
     * Implementations store the controller and schedule a rebind; null is accepted and leaves the
     * bound views at their defaults.
     */
    public abstract void setController(@Nullable nz.co.garlerex.android.movie.abc.feature.socialsignon.login.SocialSignOnViewController controller);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.socialsignon.login.SocialSignOnViewController getController() {
        return mController;
    }

    @NonNull
    public static FragmentLoyaltySocialSignOnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLoyaltySocialSignOnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentLoyaltySocialSignOnBinding>inflateInternal(inflater, R.layout.fragment_loyalty_social_sign_on, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLoyaltySocialSignOnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    /**
     * For a view already inflated from this layout, using the default component.
     */
    public static FragmentLoyaltySocialSignOnBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoyaltySocialSignOnBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only for a view from fragment_loyalty_social_sign_on, the layout id
        // passed to the base bind.
        return (FragmentLoyaltySocialSignOnBinding) bind(component, view, R.layout.fragment_loyalty_social_sign_on);
    }
}
