/*
 * Gives typed access to the tip chips, the custom amount and percentage inputs, the totals and the
 * included timer badge of layout add_tip_fragment. It also holds the AddTipViewData variable.
 * setViewData is left to the subclass, which records the value and schedules a rebind, while
 * getViewData only returns the stored field. The inflate and bind overloads end in inflateInternal
 * or bind with R.layout.add_tip_fragment and cast the result to this type.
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

/** Binding of layout add_tip_fragment (what the data binding compiler would generate): its views and variables. */
public abstract class AddTipFragmentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button customAmountButton;
    /**
     * A nested binding for the included layout_badge, not a View; its views are reached through
     * its own fields, and its lifecycle owner and rebinds are driven by the subclass.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding timerBadge;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText tipCustomAmountEditText;
    /**
     * Wraps the custom amount input; the subclass puts the currency symbol here as prefix text
     * rather than into the EditText.
     */
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout tipCustomAmountLayout;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText tipCustomPercentEditText;
    @NonNull
    public final android.widget.TextView tipFoodAndDrinkTotal;
    /**
     * The four chips are filled by index, 0 to 3, from the view data; a chip with no option for
     * its index is hidden.
     */
    @NonNull
    public final com.google.android.material.chip.Chip tipOption0Chip;
    @NonNull
    public final com.google.android.material.chip.Chip tipOption1Chip;
    @NonNull
    public final com.google.android.material.chip.Chip tipOption2Chip;
    @NonNull
    public final com.google.android.material.chip.Chip tipOption3Chip;
    /**
     * Looked up by id only; the chips inside it are the ones the bindings fill.
     */
    @NonNull
    public final com.google.android.material.chip.ChipGroup tipOptions;
    @NonNull
    public final android.widget.TextView tipOrderTotal;
    @NonNull
    public final android.widget.TextView tipTotal;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.tip.AddTipViewData mViewData;

    /**
     * Parameters follow the field order; the subclass picks each one from its mapped slots by
     * index, so the order here and the casts there must stay in step.
     */
    protected AddTipFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.Button customAmountButton, nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding timerBadge, com.google.android.material.textfield.TextInputEditText tipCustomAmountEditText, com.google.android.material.textfield.TextInputLayout tipCustomAmountLayout, com.google.android.material.textfield.TextInputEditText tipCustomPercentEditText, android.widget.TextView tipFoodAndDrinkTotal, com.google.android.material.chip.Chip tipOption0Chip, com.google.android.material.chip.Chip tipOption1Chip, com.google.android.material.chip.Chip tipOption2Chip, com.google.android.material.chip.Chip tipOption3Chip, com.google.android.material.chip.ChipGroup tipOptions, android.widget.TextView tipOrderTotal, android.widget.TextView tipTotal) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customAmountButton = customAmountButton;
        this.timerBadge = timerBadge;
        this.tipCustomAmountEditText = tipCustomAmountEditText;
        this.tipCustomAmountLayout = tipCustomAmountLayout;
        this.tipCustomPercentEditText = tipCustomPercentEditText;
        this.tipFoodAndDrinkTotal = tipFoodAndDrinkTotal;
        this.tipOption0Chip = tipOption0Chip;
        this.tipOption1Chip = tipOption1Chip;
        this.tipOption2Chip = tipOption2Chip;
        this.tipOption3Chip = tipOption3Chip;
        this.tipOptions = tipOptions;
        this.tipOrderTotal = tipOrderTotal;
        this.tipTotal = tipTotal;
    }

    /**
     * The subclass stores the value, marks it dirty and requests a rebind; null is accepted and
     * leaves the texts empty and every chip hidden.
     */
    public abstract void setViewData(@Nullable nz.co.garlerex.android.movie.abc.feature.tip.AddTipViewData viewData);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.tip.AddTipViewData getViewData() {
        // Returns the last value passed to setViewData, or null before the first call.
        return mViewData;
    }

    @NonNull
    public static AddTipFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AddTipFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<AddTipFragmentBinding>inflateInternal(inflater, R.layout.add_tip_fragment, root, attachToRoot, component);
    }

    @NonNull
    public static AddTipFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false gives a detached view whose root layout_ attributes
        // LayoutInflater does not apply.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static AddTipFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static AddTipFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        return (AddTipFragmentBinding) bind(component, view, R.layout.add_tip_fragment);
    }
}
