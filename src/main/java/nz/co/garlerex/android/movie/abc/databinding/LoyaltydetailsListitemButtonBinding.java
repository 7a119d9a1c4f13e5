/*
 * Exposes the icon and label of the loyaltydetails_listitem_button layout, with static factories
 * for it. The inflate overloads funnel into the four-argument form and the bind overloads into the
 * two-argument form, filling in the default component when none is passed.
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

/** Binding of layout loyaltydetails_listitem_button (what the data binding compiler would generate): its views and variables. */
public abstract class LoyaltydetailsListitemButtonBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView loyaltybuttonIcon;
    @NonNull
    public final android.widget.TextView loyaltybuttonLabel;

    /**
     * Stores the icon first and then the label. The subclass passes them in that order from slots
     * 1 and 2.
     */
    protected LoyaltydetailsListitemButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView loyaltybuttonIcon, android.widget.TextView loyaltybuttonLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loyaltybuttonIcon = loyaltybuttonIcon;
        this.loyaltybuttonLabel = loyaltybuttonLabel;
    }

    @NonNull
    public static LoyaltydetailsListitemButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoyaltydetailsListitemButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is passed through to the base inflate unchanged, including when it is
        // null.
        return ViewDataBinding.<LoyaltydetailsListitemButtonBinding>inflateInternal(inflater, R.layout.loyaltydetails_listitem_button, root, attachToRoot, component);
    }

    @NonNull
    public static LoyaltydetailsListitemButtonBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the returned root stands alone until the caller adds it
        // somewhere.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LoyaltydetailsListitemButtonBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LoyaltydetailsListitemButtonBinding bind(@NonNull View view, @Nullable Object component) {
        // The view given must be the root of this layout for the cast to this type to hold.
        return (LoyaltydetailsListitemButtonBinding) bind(component, view, R.layout.loyaltydetails_listitem_button);
    }
}
