/*
 * Declares the title view, the selection marker view and the entryText variable of a side menu
 * row, with static factories that inflate the row or attach to it. The concrete subclass supplies
 * both views and implements setEntryText, so new text reaches the title on the next binding pass.
 * The inflate overloads all funnel into ViewDataBinding.inflateInternal with this layout id, and
 * the shorter ones fill in the default component.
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

/** Binding of layout list_menu_row_item (what the data binding compiler would generate): its views and variables. */
public abstract class ListMenuRowItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView listMenuRowItemTitle;
    /**
     * Typed as a plain View, and the row's bindings give it no value.
     */
    @NonNull
    public final android.view.View menuSelected;
    /**
     * Null is allowed, and getEntryText returns null until a text is set.
     */
    @Bindable
    protected java.lang.String mEntryText;

    protected ListMenuRowItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView listMenuRowItemTitle, android.view.View menuSelected) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listMenuRowItemTitle = listMenuRowItemTitle;
        this.menuSelected = menuSelected;
    }

    /**
     * The subclass stores the text, sets its dirty bit and requests a rebind.
     */
    public abstract void setEntryText(@Nullable java.lang.String entryText);

    @Nullable
    public java.lang.String getEntryText() {
        return mEntryText;
    }

    @NonNull
    public static ListMenuRowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListMenuRowItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListMenuRowItemBinding>inflateInternal(inflater, R.layout.list_menu_row_item, root, attachToRoot, component);
    }

    @NonNull
    public static ListMenuRowItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListMenuRowItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListMenuRowItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListMenuRowItemBinding) bind(component, view, R.layout.list_menu_row_item);
    }
}
