/*
 * Declares the typed handles of the third_party_saved_card layout: a divider view, a progress bar
 * and a card number text. The constructor sets them once and they never change. The layout has no
 * variables, so the class offers only view access plus inflate and bind overloads. These all end
 * in the forms that pass R.layout.third_party_saved_card and DataBindingUtil's default component.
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

/** Binding of layout third_party_saved_card (what the data binding compiler would generate): its views and variables. */
public abstract class ThirdPartySavedCardBinding extends ViewDataBinding {
    /**
     * These views are looked up by their ids in the layout, and no binding expression writes to
     * them, so callers set their content directly.
     */
    @NonNull
    public final android.view.View dvDivider;
    @NonNull
    public final android.widget.ProgressBar pbValidating;
    @NonNull
    public final android.widget.TextView tvCardNumber;

    protected ThirdPartySavedCardBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View dvDivider, android.widget.ProgressBar pbValidating, android.widget.TextView tvCardNumber) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dvDivider = dvDivider;
        this.pbValidating = pbValidating;
        this.tvCardNumber = tvCardNumber;
    }

    @NonNull
    public static ThirdPartySavedCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ThirdPartySavedCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ThirdPartySavedCardBinding>inflateInternal(inflater, R.layout.third_party_saved_card, root, attachToRoot, component);
    }

    @NonNull
    public static ThirdPartySavedCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and unattached, for a caller that adds the root itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ThirdPartySavedCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ThirdPartySavedCardBinding bind(@NonNull View view, @Nullable Object component) {
        return (ThirdPartySavedCardBinding) bind(component, view, R.layout.third_party_saved_card);
    }
}
