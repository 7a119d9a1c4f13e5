/*
 * Exposes the divider, icon and text of the loyaltydetails_listitem_menuitem layout, together with
 * static factories that inflate this layout or bind an existing root. All inflate calls end in the
 * four-argument form and all bind calls in the two-argument form, with the default component
 * supplied when the caller gives none.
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

/** Binding of layout loyaltydetails_listitem_menuitem (what the data binding compiler would generate): its views and variables. */
public abstract class LoyaltydetailsListitemMenuitemBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View dividerSmall;
    @NonNull
    public final android.widget.ImageView menuentryIcon;
    @NonNull
    public final android.widget.TextView menuentryText;

    /**
     * The order is divider, icon, text. The subclass reads these from slots 3, 1 and 2 to fit it.
     */
    protected LoyaltydetailsListitemMenuitemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View dividerSmall, android.widget.ImageView menuentryIcon, android.widget.TextView menuentryText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dividerSmall = dividerSmall;
        this.menuentryIcon = menuentryIcon;
        this.menuentryText = menuentryText;
    }

    @NonNull
    public static LoyaltydetailsListitemMenuitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LoyaltydetailsListitemMenuitemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The component is handed to the base inflate as given, including when it is null.
        return ViewDataBinding.<LoyaltydetailsListitemMenuitemBinding>inflateInternal(inflater, R.layout.loyaltydetails_listitem_menuitem, root, attachToRoot, component);
    }

    @NonNull
    public static LoyaltydetailsListitemMenuitemBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the row with no parent and unattached, so the caller adds it where needed.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LoyaltydetailsListitemMenuitemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The view must be the root of this layout, because the base result is cast to this type.
     */
    public static LoyaltydetailsListitemMenuitemBinding bind(@NonNull View view, @Nullable Object component) {
        return (LoyaltydetailsListitemMenuitemBinding) bind(component, view, R.layout.loyaltydetails_listitem_menuitem);
    }
}
