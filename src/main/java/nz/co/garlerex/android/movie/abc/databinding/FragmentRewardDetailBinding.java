/*
 * Declares the reward detail views that code can reach, among them the included action bar
 * binding, and the bindable viewData variable, leaving setViewData to the concrete binding. The
 * static inflate and bind overloads are the entry points. Each fills in the default component, or
 * a null and unattached root, and ends in ViewDataBinding's inflateInternal or bind with
 * R.layout.fragment_reward_detail. The constructor only stores the views it is given, in the order
 * the concrete class passes them.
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

/** Binding of layout fragment_reward_detail (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentRewardDetailBinding extends ViewDataBinding {
    /**
     * Binding of the included action bar layout; its own views are reached through it.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar;
    @NonNull
    public final android.widget.TextView expireDate;
    @NonNull
    public final android.widget.LinearLayout footer;
    @NonNull
    public final android.widget.TextView helpText;
    @NonNull
    public final android.widget.Button navigationButton;
    @NonNull
    public final com.google.android.material.chip.Chip remaining;
    @NonNull
    public final android.widget.TextView rewardDescription;
    @NonNull
    public final android.widget.ImageView rewardDetailImage;
    @NonNull
    public final android.widget.TextView rewardPrice;
    @NonNull
    public final android.widget.TextView rewardTitle;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardDetailsViewData mViewData;

    /**
     * _localFieldCount is the number of observables the concrete binding may register, handed to
     * ViewDataBinding unchanged.
     */
    protected FragmentRewardDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar, android.widget.TextView expireDate, android.widget.LinearLayout footer, android.widget.TextView helpText, android.widget.Button navigationButton, com.google.android.material.chip.Chip remaining, android.widget.TextView rewardDescription, android.widget.ImageView rewardDetailImage, android.widget.TextView rewardPrice, android.widget.TextView rewardTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.expireDate = expireDate;
        this.footer = footer;
        this.helpText = helpText;
        this.navigationButton = navigationButton;
        this.remaining = remaining;
        this.rewardDescription = rewardDescription;
        this.rewardDetailImage = rewardDetailImage;
        this.rewardPrice = rewardPrice;
        this.rewardTitle = rewardTitle;
    }

    /**
     * The concrete binding stores the value in mViewData, sets its dirty bit and schedules a
     * rebind.
     */
    public abstract void setViewData(@Nullable nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardDetailsViewData viewData);

    /**
     * Returns the last value given to setViewData, or null before any.
     */
    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.loyaltyrewards.LoyaltyRewardDetailsViewData getViewData() {
        return mViewData;
    }

    /**
     * Uses whatever default component DataBindingUtil holds.
     */
    @NonNull
    public static FragmentRewardDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the inflated view is added to root; with false, root only supplies
     * layout parameters.
     */
    @NonNull
    public static FragmentRewardDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentRewardDetailBinding>inflateInternal(inflater, R.layout.fragment_reward_detail, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the view is not attached and gets no layout parameters from a
     * parent.
     */
    @NonNull
    public static FragmentRewardDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentRewardDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast is needed because ViewDataBinding.bind returns the base type; view is expected to
     * come from fragment_reward_detail.
     */
    public static FragmentRewardDetailBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentRewardDetailBinding) bind(component, view, R.layout.fragment_reward_detail);
    }
}
