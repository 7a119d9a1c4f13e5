/*
 * Declares the views of a pay-with-points item row (an image, name, notes, points, price and a
 * check box) plus two variables: the item's own controller and the screen's controller. inflate
 * creates the tree from pay_with_points_concession_item, and bind wraps an existing one. Both
 * defer to ViewDataBinding, using the default component when none is given, and return the
 * concrete implementation. The setters are abstract so the subclass can flag the change and
 * schedule a rebind, while the getters only return the stored fields.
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

/** Binding of layout pay_with_points_concession_item (what the data binding compiler would generate): its views and variables. */
public abstract class PayWithPointsConcessionItemBinding extends ViewDataBinding {
    /**
     * Located by its view id rather than by a binding tag, and never written by executeBindings.
     */
    @NonNull
    public final android.widget.ImageView imgConcession;
    @NonNull
    public final android.widget.TextView payWithPointsItemName;
    @NonNull
    public final android.widget.TextView payWithPointsItemNotes;
    @NonNull
    public final android.widget.TextView payWithPointsItemPoints;
    @NonNull
    public final android.widget.TextView payWithPointsItemPrice;
    /**
     * Its checked state mirrors the item state. executeBindings sets it, so a value set by hand is
     * overwritten on the next pass.
     */
    @NonNull
    public final android.widget.CheckBox payWithPointsItemSelected;
    /**
     * Per-item source of the texts, the state and the id. Its itemState is the observable the
     * implementation registers.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsItemViewController mItemViewController;
    /**
     * Screen-level controller that receives the item's id when the row is tapped.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsViewController mViewController;

    /**
     * Parameters follow field name order, not layout order, and the implementation maps array
     * indices onto them.
     */
    protected PayWithPointsConcessionItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imgConcession, android.widget.TextView payWithPointsItemName, android.widget.TextView payWithPointsItemNotes, android.widget.TextView payWithPointsItemPoints, android.widget.TextView payWithPointsItemPrice, android.widget.CheckBox payWithPointsItemSelected) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgConcession = imgConcession;
        this.payWithPointsItemName = payWithPointsItemName;
        this.payWithPointsItemNotes = payWithPointsItemNotes;
        this.payWithPointsItemPoints = payWithPointsItemPoints;
        this.payWithPointsItemPrice = payWithPointsItemPrice;
        this.payWithPointsItemSelected = payWithPointsItemSelected;
    }

    public abstract void setItemViewController(@Nullable nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsItemViewController itemViewController);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsItemViewController getItemViewController() {
        return mItemViewController;
    }

    public abstract void setViewController(@Nullable nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsViewController viewController);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsViewController getViewController() {
        return mViewController;
    }

    @NonNull
    public static PayWithPointsConcessionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PayWithPointsConcessionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PayWithPointsConcessionItemBinding>inflateInternal(inflater, R.layout.pay_with_points_concession_item, root, attachToRoot, component);
    }

    @NonNull
    public static PayWithPointsConcessionItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and not attached, so the caller adds the root view to a container afterwards.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static PayWithPointsConcessionItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PayWithPointsConcessionItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Hands back the binding for a view inflated from pay_with_points_concession_item, cast to
        // this type.
        return (PayWithPointsConcessionItemBinding) bind(component, view, R.layout.pay_with_points_concession_item);
    }
}
