/*
 * Holds the barcode image and barcode text views of layout dialog_barcode_landscape and offers
 * static inflate and bind helpers that return this binding type. It declares no bindable
 * variables, so the binding never writes to the two views; their contents are set through the
 * public fields.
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

/** Binding of layout dialog_barcode_landscape (what the data binding compiler would generate): its views and variables. */
public abstract class DialogBarcodeLandscapeBinding extends ViewDataBinding {
    /**
     * Public and final, set once by the constructor.
     */
    @NonNull
    public final android.widget.ImageView imgBarcode;
    @NonNull
    public final android.widget.TextView tvBarcode;

    /**
     * Both views are passed in already found by the subclass, which also passes 0 observed fields.
     */
    protected DialogBarcodeLandscapeBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imgBarcode, android.widget.TextView tvBarcode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBarcode = imgBarcode;
        this.tvBarcode = tvBarcode;
    }

    /**
     * Passes the default component on to the four-argument overload.
     */
    @NonNull
    public static DialogBarcodeLandscapeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * inflateInternal inflates the landscape layout by its id and returns the binding created for
     * it.
     */
    @NonNull
    public static DialogBarcodeLandscapeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogBarcodeLandscapeBinding>inflateInternal(inflater, R.layout.dialog_barcode_landscape, root, attachToRoot, component);
    }

    /**
     * With no parent and attachToRoot false, the root comes back detached.
     */
    @NonNull
    public static DialogBarcodeLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DialogBarcodeLandscapeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout id tells the lookup which binding to return for view before the cast.
     */
    public static DialogBarcodeLandscapeBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogBarcodeLandscapeBinding) bind(component, view, R.layout.dialog_barcode_landscape);
    }
}
