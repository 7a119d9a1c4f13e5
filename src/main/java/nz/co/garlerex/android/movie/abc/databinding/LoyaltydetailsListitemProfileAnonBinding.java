/*
 * Provides the single icon view of the loyaltydetails_listitem_profile_anon layout, with static
 * factories. The inflate overloads end in the four-argument form with this layout id, and the bind
 * overloads end in the two-argument form, which casts the base result to this type.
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

/** Binding of layout loyaltydetails_listitem_profile_anon (what the data binding compiler would generate): its views and variables. */
public abstract class LoyaltydetailsListitemProfileAnonBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView loyaltyIcon;

    /**
     * Stores the icon, which the subclass reads from slot 1.
     */
    protected LoyaltydetailsListitemProfileAnonBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView loyaltyIcon) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loyaltyIcon = loyaltyIcon;
    }

    @NonNull
    public static LoyaltydetailsListitemProfileAnonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoyaltydetailsListitemProfileAnonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component passes through unchanged; the shorter overloads supply the default one.
        return ViewDataBinding.<LoyaltydetailsListitemProfileAnonBinding>inflateInternal(inflater, R.layout.loyaltydetails_listitem_profile_anon, root, attachToRoot, component);
    }

    @NonNull
    public static LoyaltydetailsListitemProfileAnonBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and unattached, so the caller must add the view.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LoyaltydetailsListitemProfileAnonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of this layout for the cast to hold.
     */
    public static LoyaltydetailsListitemProfileAnonBinding bind(@NonNull View view, @Nullable Object component) {
        return (LoyaltydetailsListitemProfileAnonBinding) bind(component, view, R.layout.loyaltydetails_listitem_profile_anon);
    }
}
