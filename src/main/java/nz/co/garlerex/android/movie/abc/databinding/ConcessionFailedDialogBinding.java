/*
 * Exposes the concession_failed_dialog layout as a typed binding with no variables: a list and a
 * button. Callers inflate it or bind to an existing root through the static overloads, which go
 * through the base class with R.layout.concession_failed_dialog and the default component unless
 * one is given. The subclass passes both views to the constructor, and callers then fill the list
 * and handle the button through the public fields.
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

/** Binding of layout concession_failed_dialog (what the data binding compiler would generate): its views and variables. */
public abstract class ConcessionFailedDialogBinding extends ViewDataBinding {
    /**
     * The list view for failed items; final and non-null, assigned once.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView failedItemList;
    /**
     * The dialog's button; final and non-null, assigned once.
     */
    @NonNull
    public final android.widget.Button okButton;

    protected ConcessionFailedDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView failedItemList, android.widget.Button okButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.failedItemList = failedItemList;
        this.okButton = okButton;
    }

    @NonNull
    public static ConcessionFailedDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ConcessionFailedDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Returns the binding made for concession_failed_dialog, attached to root only when
        // attachToRoot is true.
        return ViewDataBinding.<ConcessionFailedDialogBinding>inflateInternal(inflater, R.layout.concession_failed_dialog, root, attachToRoot, component);
    }

    @NonNull
    public static ConcessionFailedDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // A detached view, ready for a dialog to take as its content.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionFailedDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionFailedDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a concession_failed_dialog layout for the cast to this
        // type.
        return (ConcessionFailedDialogBinding) bind(component, view, R.layout.concession_failed_dialog);
    }
}
