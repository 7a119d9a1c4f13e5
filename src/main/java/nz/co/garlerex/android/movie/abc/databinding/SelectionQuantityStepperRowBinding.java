/*
 * Declares the typed handle for the quantity stepper row layout: the included detail binding, a
 * stepper container with minus and plus buttons and a quantity text, and a button named signin. It
 * also carries one view model variable. inflate and bind hand the layout id
 * selection_quantity_stepper_row to the data binding library and cast the result.
 * SelectionQuantityStepperRowBindingImpl implements setViewModel, wires the two stepper buttons
 * and fills the quantity and detail views.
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

/** Binding of layout selection_quantity_stepper_row (what the data binding compiler would generate): its views and variables. */
public abstract class SelectionQuantityStepperRowBinding extends ViewDataBinding {
    /**
     * Tapping it calls decrement on the view model.
     */
    @NonNull
    public final android.widget.Button decrementButton;
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.SelectionDetailBinding detailLayout;
    /**
     * Tapping it calls increment; it is disabled while maxReached is true.
     */
    @NonNull
    public final android.widget.Button incrementButton;
    /**
     * Shows the view model's quantity, or 0 when there is none.
     */
    @NonNull
    public final android.widget.TextView quantity;
    @NonNull
    public final android.widget.Button signin;
    @NonNull
    public final android.widget.LinearLayout stepper;
    /**
     * Written by setViewModel; the views reflect it only after the next rebind.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.selection.IQuantityStepperSelectionRowViewModel<?> mViewModel;

    /**
     * The arguments come from the array mapBindings builds; the subclass passes a local field
     * count of 3, covering the detail binding, quantity and maxReached.
     */
    protected SelectionQuantityStepperRowBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button decrementButton, nz.co.garlerex.android.movie.abc.databinding.SelectionDetailBinding detailLayout, android.widget.Button incrementButton, android.widget.TextView quantity, android.widget.Button signin, android.widget.LinearLayout stepper) {
        super(_bindingComponent, _root, _localFieldCount);
        this.decrementButton = decrementButton;
        this.detailLayout = detailLayout;
        this.incrementButton = incrementButton;
        this.quantity = quantity;
        this.signin = signin;
        this.stepper = stepper;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.selection.IQuantityStepperSelectionRowViewModel<?> viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.selection.IQuantityStepperSelectionRowViewModel<?> getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static SelectionQuantityStepperRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SelectionQuantityStepperRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate overloads end here; the layout id decides which binding class the library
        // returns.
        return ViewDataBinding.<SelectionQuantityStepperRowBinding>inflateInternal(inflater, R.layout.selection_quantity_stepper_row, root, attachToRoot, component);
    }

    @NonNull
    public static SelectionQuantityStepperRowBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent view, the XML root's layout parameters are not resolved against a
        // container.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static SelectionQuantityStepperRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SelectionQuantityStepperRowBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view coming from selection_quantity_stepper_row.
        return (SelectionQuantityStepperRowBinding) bind(component, view, R.layout.selection_quantity_stepper_row);
    }
}
