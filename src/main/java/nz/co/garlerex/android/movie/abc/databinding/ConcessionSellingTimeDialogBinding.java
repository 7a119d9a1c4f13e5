/*
 * Declares the typed handle for layout concession_selling_time_dialog. It holds a title text, an
 * availability text, the availabilityList RecyclerView and a cancel button. It carries three
 * variables: a String title, a String availability and a Boolean areAvailabilitiesTheSame. Each
 * variable is kept in a protected field that its getter returns and that a subclass's abstract
 * setter fills. The inflate overloads build a tree from the layout, and the bind overloads wrap
 * one already inflated. When no component is passed, DataBindingUtil's default is used.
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

/** Binding of layout concession_selling_time_dialog (what the data binding compiler would generate): its views and variables. */
public abstract class ConcessionSellingTimeDialogBinding extends ViewDataBinding {
    /**
     * The four view fields are final and are set once from views the subclass has already found
     * and cast.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView availabilityList;
    @NonNull
    public final android.widget.Button cancelButton;
    @NonNull
    public final android.widget.TextView sellingTimeAvailability;
    @NonNull
    public final android.widget.TextView sellingTimeTitle;
    /**
     * This stays null until a subclass setter stores a title, and getTitle returns it unchanged.
     */
    @Bindable
    protected java.lang.String mTitle;
    @Bindable
    protected java.lang.String mAvailability;
    /**
     * A boxed Boolean has three states: true, false, and null before any value is set.
     */
    @Bindable
    protected java.lang.Boolean mAreAvailabilitiesTheSame;

    /**
     * The views are assigned in parameter order, which the subclass must match when it casts them.
     */
    protected ConcessionSellingTimeDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.recyclerview.widget.RecyclerView availabilityList, android.widget.Button cancelButton, android.widget.TextView sellingTimeAvailability, android.widget.TextView sellingTimeTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.availabilityList = availabilityList;
        this.cancelButton = cancelButton;
        this.sellingTimeAvailability = sellingTimeAvailability;
        this.sellingTimeTitle = sellingTimeTitle;
    }

    /**
     * Each of the three setters is left to the subclass, which decides how the value reaches the
     * views.
     */
    public abstract void setTitle(@Nullable java.lang.String title);

    @Nullable
    public java.lang.String getTitle() {
        return mTitle;
    }

    public abstract void setAvailability(@Nullable java.lang.String availability);

    @Nullable
    public java.lang.String getAvailability() {
        return mAvailability;
    }

    public abstract void setAreAvailabilitiesTheSame(@Nullable java.lang.Boolean areAvailabilitiesTheSame);

    @Nullable
    public java.lang.Boolean getAreAvailabilitiesTheSame() {
        return mAreAvailabilitiesTheSame;
    }

    @NonNull
    public static ConcessionSellingTimeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ConcessionSellingTimeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout by id, attaches it to root only when attachToRoot is true, and
        // returns the binding for the new tree.
        return ViewDataBinding.<ConcessionSellingTimeDialogBinding>inflateInternal(inflater, R.layout.concession_selling_time_dialog, root, attachToRoot, component);
    }

    @NonNull
    public static ConcessionSellingTimeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and attachToRoot false, so the caller must add the returned root view,
        // for example as a dialog's content.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionSellingTimeDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionSellingTimeDialogBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an existing view tree instead of inflating; the view must come from
        // concession_selling_time_dialog for the cast to hold.
        return (ConcessionSellingTimeDialogBinding) bind(component, view, R.layout.concession_selling_time_dialog);
    }
}
