/*
 * Holds the nine views of the loyaltydetails_listitem_balance layout as public final fields and
 * offers static factories that inflate that layout or attach to an already inflated root. The
 * constructor is protected, so instances come from the inflate and bind calls, which build the
 * concrete subclass and hand over each view in the fixed argument order. Every inflate overload
 * ends in the four-argument form and every bind overload in the two-argument form, with the
 * default component filled in when the caller passes none.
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

/** Binding of layout loyaltydetails_listitem_balance (what the data binding compiler would generate): its views and variables. */
public abstract class LoyaltydetailsListitemBalanceBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView balanceAlternateValue;
    @NonNull
    public final android.widget.TextView balanceCurrency;
    @NonNull
    public final android.widget.TextView balanceExpiring;
    @NonNull
    public final android.widget.TextView balanceGiftCardLabel;
    @NonNull
    public final android.widget.ImageView balanceIcon;
    @NonNull
    public final android.widget.TextView balanceValue;
    @NonNull
    public final android.widget.LinearLayout clBalance;
    @NonNull
    public final android.view.View dividerBig;
    @NonNull
    public final android.view.View dividerSmall;

    /**
     * The arguments are stored in declaration order. A subclass must pass the views in exactly
     * this order: six of them are TextViews, so a swap would still compile and put values in the
     * wrong place.
     */
    protected LoyaltydetailsListitemBalanceBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView balanceAlternateValue, android.widget.TextView balanceCurrency, android.widget.TextView balanceExpiring, android.widget.TextView balanceGiftCardLabel, android.widget.ImageView balanceIcon, android.widget.TextView balanceValue, android.widget.LinearLayout clBalance, android.view.View dividerBig, android.view.View dividerSmall) {
        super(_bindingComponent, _root, _localFieldCount);
        this.balanceAlternateValue = balanceAlternateValue;
        this.balanceCurrency = balanceCurrency;
        this.balanceExpiring = balanceExpiring;
        this.balanceGiftCardLabel = balanceGiftCardLabel;
        this.balanceIcon = balanceIcon;
        this.balanceValue = balanceValue;
        this.clBalance = clBalance;
        this.dividerBig = dividerBig;
        this.dividerSmall = dividerSmall;
    }

    @NonNull
    public static LoyaltydetailsListitemBalanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoyaltydetailsListitemBalanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LoyaltydetailsListitemBalanceBinding>inflateInternal(inflater, R.layout.loyaltydetails_listitem_balance, root, attachToRoot, component);
    }

    @NonNull
    public static LoyaltydetailsListitemBalanceBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and attachToRoot false, the new row is not added to any parent, and
        // the caller must add it.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LoyaltydetailsListitemBalanceBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LoyaltydetailsListitemBalanceBinding bind(@NonNull View view, @Nullable Object component) {
        // The view passed in must be the root of this layout, because the base result is cast to
        // this type.
        return (LoyaltydetailsListitemBalanceBinding) bind(component, view, R.layout.loyaltydetails_listitem_balance);
    }
}
