/*
 * Exposes the loyalty rewards screen's views, including the included action bar binding, the
 * empty-state text and the rewards list, along with the static calls that inflate the layout or
 * attach it to an existing view. No variable is declared, so callers fill the views directly.
 * Every path ends in the base class with R.layout.fragment_loyalty_rewards.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.garlerex.android.movie.abc.R;

/** Binding of layout fragment_loyalty_rewards (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentLoyaltyRewardsBinding extends ViewDataBinding {
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar;
    @NonNull
    public final android.widget.TextView emptyState;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView list;

    /**
     * Stores the views in field order and passes _localFieldCount to the base class.
     */
    protected FragmentLoyaltyRewardsBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar, android.widget.TextView emptyState, androidx.recyclerview.widget.RecyclerView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.emptyState = emptyState;
        this.list = list;
    }

    @NonNull
    public static FragmentLoyaltyRewardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentLoyaltyRewardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentLoyaltyRewardsBinding>inflateInternal(inflater, R.layout.fragment_loyalty_rewards, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentLoyaltyRewardsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the caller attaches the root.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoyaltyRewardsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLoyaltyRewardsBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of an inflated fragment_loyalty_rewards layout, because the
        // result is cast to this type.
        return (FragmentLoyaltyRewardsBinding) bind(component, view, R.layout.fragment_loyalty_rewards);
    }
}
