/*
 * Declares the radio button and its label for the next-booking delivery choice, plus the item view
 * model variable and the static inflate and bind entry points for radio_button_view. Each entry
 * point ends in ViewDataBinding, which builds the concrete binding and uses the default component
 * if none is passed. setViewModel is abstract so the implementation can flag the change, and
 * getViewModel returns the stored field.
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

/** Binding of layout radio_button_view (what the data binding compiler would generate): its views and variables. */
public abstract class RadioButtonViewBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.RadioButton nextBookingRadio;
    @NonNull
    public final android.widget.TextView nextBookingRadioLabel;
    /**
     * Its observable selected field drives the radio's checked state, and hasNextBooking drives
     * whether the radio is enabled.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.NextBookingDeliverySelectionItemViewModel mViewModel;

    /**
     * The subclass supplies the views from its mapped array, radio first and label second.
     */
    protected RadioButtonViewBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.RadioButton nextBookingRadio, android.widget.TextView nextBookingRadioLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nextBookingRadio = nextBookingRadio;
        this.nextBookingRadioLabel = nextBookingRadioLabel;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.NextBookingDeliverySelectionItemViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.concessions.listoptions.NextBookingDeliverySelectionItemViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static RadioButtonViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RadioButtonViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<RadioButtonViewBinding>inflateInternal(inflater, R.layout.radio_button_view, root, attachToRoot, component);
    }

    @NonNull
    public static RadioButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and not attached, so the caller adds the root view to a container afterwards.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static RadioButtonViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RadioButtonViewBinding bind(@NonNull View view, @Nullable Object component) {
        // Hands back the binding for a view inflated from radio_button_view, cast to this type.
        return (RadioButtonViewBinding) bind(component, view, R.layout.radio_button_view);
    }
}
