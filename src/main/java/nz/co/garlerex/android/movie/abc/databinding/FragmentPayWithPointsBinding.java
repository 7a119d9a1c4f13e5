/*
 * Exposes the views of the pay-with-points page and its one bindable variable, a
 * PayWithPointsViewController, with static factories to inflate the layout or attach to an
 * inflated root. The subclass stores the controller through setViewController and writes its
 * points values into the two text views.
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

/** Binding of layout fragment_pay_with_points (what the data binding compiler would generate): its views and variables. */
public abstract class FragmentPayWithPointsBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView payWithPointsAvailable;
    @NonNull
    public final android.widget.TextView payWithPointsRemaining;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvItems;
    /**
     * Included badge layout binding, whose own bindings run inside this binding's pass.
     */
    @NonNull
    public final nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding timerBinding;
    /**
     * Bindable, which gives it the BR.viewController id that property-change notices use.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsViewController mViewController;

    /**
     * Views arrive already cast from the subclass's mapped slots.
     */
    protected FragmentPayWithPointsBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView payWithPointsAvailable, android.widget.TextView payWithPointsRemaining, androidx.recyclerview.widget.RecyclerView rvItems, nz.co.garlerex.android.movie.abc.databinding.LayoutBadgeBinding timerBinding) {
        super(_bindingComponent, _root, _localFieldCount);
        this.payWithPointsAvailable = payWithPointsAvailable;
        this.payWithPointsRemaining = payWithPointsRemaining;
        this.rvItems = rvItems;
        this.timerBinding = timerBinding;
    }

    /**
     * Implementations store the controller and schedule a rebind.
     */
    public abstract void setViewController(@Nullable nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsViewController viewController);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.paywithpoints.PayWithPointsViewController getViewController() {
        // Returns the last controller set, or null.
        return mViewController;
    }

    @NonNull
    public static FragmentPayWithPointsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Falls back to the default component, which may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentPayWithPointsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentPayWithPointsBinding>inflateInternal(inflater, R.layout.fragment_pay_with_points, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPayWithPointsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the caller must add the returned root view.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentPayWithPointsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentPayWithPointsBinding bind(@NonNull View view, @Nullable Object component) {
        // Finds the binding for this layout id on an existing root view and casts it.
        return (FragmentPayWithPointsBinding) bind(component, view, R.layout.fragment_pay_with_points);
    }
}
