/*
 * Gives typed access to layout_total's four text views and to four plain CharSequence variables:
 * label, amount, description and points. No view model stands behind them. Each variable has an
 * abstract setter and a getter over its own protected field. LayoutTotalBindingImpl implements
 * each setter by storing the value, marking one dirty bit and requesting a rebind. Instances come
 * from the inflate overloads or from bind, and LayoutOrderTotalBinding holds one of these as its
 * included layoutTotal.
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

/** Binding of layout layout_total (what the data binding compiler would generate): its views and variables. */
public abstract class LayoutTotalBinding extends ViewDataBinding {
    /**
     * Shows mAmount; unlike the description and points views, its visibility is not bound.
     */
    @NonNull
    public final android.widget.TextView totalAmount;
    /**
     * Shows mDescription; the Impl passes whether that text is non-empty to
     * Bindings.bindVisibility.
     */
    @NonNull
    public final android.widget.TextView totalDescription;
    /**
     * Shows mLabel, and its visibility is not bound.
     */
    @NonNull
    public final android.widget.TextView totalLabel;
    /**
     * Shows mPoints; like totalDescription, its visibility follows whether the text is non-empty.
     */
    @NonNull
    public final android.widget.TextView totalPoints;
    /**
     * The Impl sets these four fields before it marks their bits, so a rebind always reads current
     * values.
     */
    @Bindable
    protected java.lang.CharSequence mLabel;
    @Bindable
    protected java.lang.CharSequence mAmount;
    @Bindable
    protected java.lang.CharSequence mDescription;
    @Bindable
    protected java.lang.CharSequence mPoints;

    protected LayoutTotalBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView totalAmount, android.widget.TextView totalDescription, android.widget.TextView totalLabel, android.widget.TextView totalPoints) {
        super(_bindingComponent, _root, _localFieldCount);
        this.totalAmount = totalAmount;
        this.totalDescription = totalDescription;
        this.totalLabel = totalLabel;
        this.totalPoints = totalPoints;
    }

    /**
     * Each setter flags only its own variable, but any flag makes executeBindings rewrite all four
     * views.
     */
    public abstract void setLabel(@Nullable java.lang.CharSequence label);

    @Nullable
    public java.lang.CharSequence getLabel() {
        // Returns the stored value, which may be newer than what the view shows until pending
        // bindings execute.
        return mLabel;
    }

    public abstract void setAmount(@Nullable java.lang.CharSequence amount);

    @Nullable
    public java.lang.CharSequence getAmount() {
        return mAmount;
    }

    public abstract void setDescription(@Nullable java.lang.CharSequence description);

    @Nullable
    public java.lang.CharSequence getDescription() {
        return mDescription;
    }

    public abstract void setPoints(@Nullable java.lang.CharSequence points);

    @Nullable
    public java.lang.CharSequence getPoints() {
        return mPoints;
    }

    @NonNull
    public static LayoutTotalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LayoutTotalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutTotalBinding>inflateInternal(inflater, R.layout.layout_total, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutTotalBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root comes back detached and its root layout
        // parameters are dropped.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutTotalBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LayoutTotalBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects a view from layout_total; a view from another binding layout makes the cast
        // throw ClassCastException.
        return (LayoutTotalBinding) bind(component, view, R.layout.layout_total);
    }
}
