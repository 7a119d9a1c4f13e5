/*
 * Declares the typed handle for layout concession_failed_item. It holds two TextViews,
 * failedItemName and failedItemReason, and one ConcessionFailedViewData variable. The inflate
 * overloads build a new view tree from the layout, and the bind overloads wrap a tree that was
 * already inflated. Overloads called without a component use DataBindingUtil's default. A subclass
 * implements setViewData; the one in ConcessionFailedItemBindingImpl stores the value that
 * getViewData returns and schedules a rebind.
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

/** Binding of layout concession_failed_item (what the data binding compiler would generate): its views and variables. */
public abstract class ConcessionFailedItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView failedItemName;
    @NonNull
    public final android.widget.TextView failedItemReason;
    /**
     * This stays null until a subclass setter writes it, and getViewData returns it unchanged.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.ConcessionFailedViewData mViewData;

    /**
     * The subclass finds and casts the views before passing them in, so each final field is
     * assigned once here.
     */
    protected ConcessionFailedItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView failedItemName, android.widget.TextView failedItemReason) {
        super(_bindingComponent, _root, _localFieldCount);
        this.failedItemName = failedItemName;
        this.failedItemReason = failedItemReason;
    }

    /**
     * The implementation stores the value, marks it dirty and asks for a rebind, so the texts
     * update on the next pass rather than at once.
     */
    public abstract void setViewData(@Nullable nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.ConcessionFailedViewData viewData);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.ConcessionFailedViewData getViewData() {
        return mViewData;
    }

    @NonNull
    public static ConcessionFailedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ConcessionFailedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout by its id, attaches it to root only when
        // attachToRoot is true, and returns the binding for the new tree.
        return ViewDataBinding.<ConcessionFailedItemBinding>inflateInternal(inflater, R.layout.concession_failed_item, root, attachToRoot, component);
    }

    @NonNull
    public static ConcessionFailedItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params from the XML are not applied, and the caller
        // must add the returned root view itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionFailedItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionFailedItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps an existing view tree instead of inflating a new one; the view must come from
        // concession_failed_item for the cast to hold.
        return (ConcessionFailedItemBinding) bind(component, view, R.layout.concession_failed_item);
    }
}
