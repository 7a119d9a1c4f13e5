/*
 * Declares the typed handle for the detail part that the check box and quantity stepper rows
 * include: five text views and three variables. The variables are a row view model, an optional
 * unavailable view model and a boxed selection flag. The row bindings set all three from their
 * executeBindings and then run this binding in the same pass, so these setters are normally called
 * by a parent binding. Instances come from inflate or bind, which ask the data binding library for
 * the layout selection_detail.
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

/** Binding of layout selection_detail (what the data binding compiler would generate): its views and variables. */
public abstract class SelectionDetailBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView additional;
    @NonNull
    public final android.widget.TextView primary;
    @NonNull
    public final android.widget.TextView secondary;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.TextView unavailableLabel;
    /**
     * Holds the row's view model through its IDetailRowViewModel side; both parents pass their own
     * view model here.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.selection.IDetailRowViewModel mViewModel;
    /**
     * Null when the parent's view model does not implement this interface, since the parents
     * derive it with an as? cast.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.selection.IDetailRowUnavailableViewModel mUnavailableViewModel;
    /**
     * Boxed so it can be null before a parent first sets it; the check box parent passes whether
     * selected is true, the stepper parent whether the quantity is above zero.
     */
    @Bindable
    protected java.lang.Boolean mHasSelection;

    /**
     * The five text views come from the array the library builds from the inflated layout.
     */
    protected SelectionDetailBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView additional, android.widget.TextView primary, android.widget.TextView secondary, android.widget.TextView title, android.widget.TextView unavailableLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.additional = additional;
        this.primary = primary;
        this.secondary = secondary;
        this.title = title;
        this.unavailableLabel = unavailableLabel;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.selection.IDetailRowViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.selection.IDetailRowViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setUnavailableViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.selection.IDetailRowUnavailableViewModel unavailableViewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.selection.IDetailRowUnavailableViewModel getUnavailableViewModel() {
        return mUnavailableViewModel;
    }

    /**
     * Takes the flag computed by the parent, for example true for a stepper quantity of 2 and
     * false for 0.
     */
    public abstract void setHasSelection(@Nullable java.lang.Boolean hasSelection);

    @Nullable
    public java.lang.Boolean getHasSelection() {
        return mHasSelection;
    }

    @NonNull
    public static SelectionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SelectionDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // All inflate overloads end here with the layout id that fixes the returned class; the
        // default component is the one DataBindingUtil holds.
        return ViewDataBinding.<SelectionDetailBinding>inflateInternal(inflater, R.layout.selection_detail, root, attachToRoot, component);
    }

    @NonNull
    public static SelectionDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent view, layout parameters from the XML root are not resolved against a
        // container.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static SelectionDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static SelectionDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from selection_detail.
        return (SelectionDetailBinding) bind(component, view, R.layout.selection_detail);
    }
}
