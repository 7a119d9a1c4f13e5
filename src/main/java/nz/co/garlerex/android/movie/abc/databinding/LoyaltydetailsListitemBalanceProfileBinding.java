/*
 * Gives typed access to the three text views of the loyaltydetails_listitem_balance_profile
 * layout, plus static ways to inflate or bind it. The inflate overloads all end in the
 * four-argument form, which inflates this layout id with the given or default component. The bind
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

/** Binding of layout loyaltydetails_listitem_balance_profile (what the data binding compiler would generate): its views and variables. */
public abstract class LoyaltydetailsListitemBalanceProfileBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView loyaltyClub;
    @NonNull
    public final android.widget.TextView loyaltyLevel;
    @NonNull
    public final android.widget.TextView loyaltyName;

    /**
     * The views arrive in the order club, level, name. Subclasses must keep that order, because
     * all three are TextViews and the compiler would not notice a swap.
     */
    protected LoyaltydetailsListitemBalanceProfileBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView loyaltyClub, android.widget.TextView loyaltyLevel, android.widget.TextView loyaltyName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loyaltyClub = loyaltyClub;
        this.loyaltyLevel = loyaltyLevel;
        this.loyaltyName = loyaltyName;
    }

    @NonNull
    public static LoyaltydetailsListitemBalanceProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoyaltydetailsListitemBalanceProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LoyaltydetailsListitemBalanceProfileBinding>inflateInternal(inflater, R.layout.loyaltydetails_listitem_balance_profile, root, attachToRoot, component);
    }

    @NonNull
    public static LoyaltydetailsListitemBalanceProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must place the result.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LoyaltydetailsListitemBalanceProfileBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of this layout, since the base result is cast to this type.
     */
    public static LoyaltydetailsListitemBalanceProfileBinding bind(@NonNull View view, @Nullable Object component) {
        return (LoyaltydetailsListitemBalanceProfileBinding) bind(component, view, R.layout.loyaltydetails_listitem_balance_profile);
    }
}
