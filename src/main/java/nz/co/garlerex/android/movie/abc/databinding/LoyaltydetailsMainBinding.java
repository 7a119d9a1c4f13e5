/*
 * Declares the views of the loyalty details page as final fields: its included action bar, a
 * progress bar and the main RecyclerView. A subclass fills them through the protected constructor.
 * Every inflate overload ends in inflateInternal with R.layout.loyaltydetails_main. Both bind
 * overloads end in ViewDataBinding.bind and cast the result to this type. With no variables,
 * callers reach the views only through these fields.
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

/** Binding of layout loyaltydetails_main (what the data binding compiler would generate): its views and variables. */
public abstract class LoyaltydetailsMainBinding extends ViewDataBinding {
    /**
     * This is a nested binding for the included layout, not a View; its views are reached through
     * its own fields.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar;
    @NonNull
    public final android.widget.ProgressBar loyaltydetailsProgress;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView mainList;

    /**
     * _localFieldCount is how many observable slots the base reserves;
     * LoyaltydetailsMainBindingImpl passes 1, for actionBar.
     */
    protected LoyaltydetailsMainBinding(Object _bindingComponent, View _root, int _localFieldCount, nz.co.garlerex.android.movie.abc.databinding.ActionBarBinding actionBar, android.widget.ProgressBar loyaltydetailsProgress, androidx.recyclerview.widget.RecyclerView mainList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionBar = actionBar;
        this.loyaltydetailsProgress = loyaltydetailsProgress;
        this.mainList = mainList;
    }

    @NonNull
    public static LoyaltydetailsMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoyaltydetailsMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LoyaltydetailsMainBinding>inflateInternal(inflater, R.layout.loyaltydetails_main, root, attachToRoot, component);
    }

    @NonNull
    public static LoyaltydetailsMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LoyaltydetailsMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LoyaltydetailsMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a loyaltydetails_main layout for the cast to hold.
        return (LoyaltydetailsMainBinding) bind(component, view, R.layout.loyaltydetails_main);
    }
}
