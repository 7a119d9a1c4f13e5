/*
 * Holds the barcode image and barcode text views of layout dialog_barcode_portrait and offers
 * static inflate and bind helpers that return this binding type. Having no bindable variable, it
 * leaves those two views to be filled through its public fields.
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

/** Binding of layout dialog_barcode_portrait (what the data binding compiler would generate): its views and variables. */
public abstract class DialogBarcodePortraitBinding extends ViewDataBinding {
    /**
     * Public and final, assigned once in the constructor.
     */
    @NonNull
    public final android.widget.ImageView imgBarcode;
    @NonNull
    public final android.widget.TextView tvBarcode;

    /**
     * Receives both views already looked up by the subclass, which also passes 0 observed fields.
     */
    protected DialogBarcodePortraitBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView imgBarcode, android.widget.TextView tvBarcode) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imgBarcode = imgBarcode;
        this.tvBarcode = tvBarcode;
    }

    /**
     * Hands the default component to the four-argument overload.
     */
    @NonNull
    public static DialogBarcodePortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * inflateInternal inflates the portrait layout by id and returns the binding made for it.
     */
    @NonNull
    public static DialogBarcodePortraitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogBarcodePortraitBinding>inflateInternal(inflater, R.layout.dialog_barcode_portrait, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and does not attach, so the root is returned unattached.
     */
    @NonNull
    public static DialogBarcodePortraitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static DialogBarcodePortraitBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout id lets the lookup find this layout's binding on view; the result is then cast.
     */
    public static DialogBarcodePortraitBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogBarcodePortraitBinding) bind(component, view, R.layout.dialog_barcode_portrait);
    }
}
