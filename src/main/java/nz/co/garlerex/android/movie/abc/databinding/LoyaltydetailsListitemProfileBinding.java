/*
 * Exposes the views of the loyaltydetails_listitem_profile layout, a RecyclerView named
 * loyaltyBalances and an icon, along with static factories that inflate this layout or bind its
 * existing root. Every inflate overload ends in the four-argument form and every bind overload in
 * the two-argument form, with the default component used when none is given.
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

/** Binding of layout loyaltydetails_listitem_profile (what the data binding compiler would generate): its views and variables. */
public abstract class LoyaltydetailsListitemProfileBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView loyaltyBalances;
    @NonNull
    public final android.widget.ImageView loyaltyIcon;

    /**
     * Takes the RecyclerView before the icon, so a subclass must pass them in this order.
     */
    protected LoyaltydetailsListitemProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView loyaltyBalances, android.widget.ImageView loyaltyIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loyaltyBalances = loyaltyBalances;
        this.loyaltyIcon = loyaltyIcon;
    }

    @NonNull
    public static LoyaltydetailsListitemProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoyaltydetailsListitemProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is passed to the base inflate unchanged, including when it is null.
        return ViewDataBinding.<LoyaltydetailsListitemProfileBinding>inflateInternal(inflater, R.layout.loyaltydetails_listitem_profile, root, attachToRoot, component);
    }

    @NonNull
    public static LoyaltydetailsListitemProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller must add the returned root.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LoyaltydetailsListitemProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of this layout, because the base result is cast to this type.
     */
    public static LoyaltydetailsListitemProfileBinding bind(@NonNull View view, @Nullable Object component) {
        return (LoyaltydetailsListitemProfileBinding) bind(component, view, R.layout.loyaltydetails_listitem_profile);
    }
}
