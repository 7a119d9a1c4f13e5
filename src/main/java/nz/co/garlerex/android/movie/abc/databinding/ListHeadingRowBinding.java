/*
 * Gives typed access to the four heading text views of list_heading_row and to its
 * IListHeadingRowViewModel variable. ListHeadingRowBindingImpl registers listeners on the view
 * model's title, primaryDetail, secondaryDetail and additionalInformation fields. It copies their
 * values into headingTitle, headingPrimary, headingSecondary and headingAdditional. Instances come
 * from the inflate overloads, which end in inflateInternal with the layout's resource id, or from
 * bind on an inflated view.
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

/** Binding of layout list_heading_row (what the data binding compiler would generate): its views and variables. */
public abstract class ListHeadingRowBinding extends ViewDataBinding {
    /**
     * Shows additionalInformation; the Impl passes whether that text is non-empty to
     * Bindings.bindVisibility.
     */
    @NonNull
    public final android.widget.TextView headingAdditional;
    /**
     * Shows primaryDetail, with its visibility driven the same way.
     */
    @NonNull
    public final android.widget.TextView headingPrimary;
    /**
     * Shows secondaryDetail, with its visibility driven the same way.
     */
    @NonNull
    public final android.widget.TextView headingSecondary;
    /**
     * Shows title; unlike the other three views, its visibility is not bound.
     */
    @NonNull
    public final android.widget.TextView headingTitle;
    /**
     * A wildcard type, so view models with any type argument can be bound; the Impl reads only
     * their four observable fields.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.selection.IListHeadingRowViewModel<?> mViewModel;

    protected ListHeadingRowBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView headingAdditional, android.widget.TextView headingPrimary, android.widget.TextView headingSecondary, android.widget.TextView headingTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.headingAdditional = headingAdditional;
        this.headingPrimary = headingPrimary;
        this.headingSecondary = headingSecondary;
        this.headingTitle = headingTitle;
    }

    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.selection.IListHeadingRowViewModel<?> viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.selection.IListHeadingRowViewModel<?> getViewModel() {
        // Returns the stored model; its fields may already hold newer values than the views show
        // until the rebind runs.
        return mViewModel;
    }

    @NonNull
    public static ListHeadingRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListHeadingRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ListHeadingRowBinding>inflateInternal(inflater, R.layout.list_heading_row, root, attachToRoot, component);
    }

    @NonNull
    public static ListHeadingRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root comes back detached and its root layout parameters are
        // dropped.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ListHeadingRowBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ListHeadingRowBinding bind(@NonNull View view, @Nullable Object component) {
        // Expects a view from list_heading_row; another binding layout makes the cast throw
        // ClassCastException.
        return (ListHeadingRowBinding) bind(component, view, R.layout.list_heading_row);
    }
}
