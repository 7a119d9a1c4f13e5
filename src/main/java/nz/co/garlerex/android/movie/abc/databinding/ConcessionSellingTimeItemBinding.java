/*
 * Declares the two day-text views of layout concession_selling_time_item and its
 * SellingTimeViewData variable, plus static inflate and bind helpers that return the concrete
 * binding. The subclass supplies setViewData and updates the views; this class only keeps the
 * fields and the last value set.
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

/** Binding of layout concession_selling_time_item (what the data binding compiler would generate): its views and variables. */
public abstract class ConcessionSellingTimeItemBinding extends ViewDataBinding {
    /**
     * Receives the day name from the subclass's executeBindings.
     */
    @NonNull
    public final android.widget.TextView sellingTimeDay;
    @NonNull
    public final android.widget.TextView sellingTimeDayAvailability;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingTimeViewData mViewData;

    /**
     * The views arrive already found in the inflated layout and are stored once in final fields.
     * The subclass passes 0 for _localFieldCount.
     */
    protected ConcessionSellingTimeItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView sellingTimeDay, android.widget.TextView sellingTimeDayAvailability) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sellingTimeDay = sellingTimeDay;
        this.sellingTimeDayAvailability = sellingTimeDayAvailability;
    }

    public abstract void setViewData(@Nullable nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingTimeViewData viewData);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.concessions.sellinglimits.SellingTimeViewData getViewData() {
        return mViewData;
    }

    /**
     * Passes the default DataBindingComponent on to the four-argument overload.
     */
    @NonNull
    public static ConcessionSellingTimeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every inflate overload ends here. inflateInternal inflates the layout by this id and returns
     * its binding typed as this class.
     */
    @NonNull
    public static ConcessionSellingTimeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ConcessionSellingTimeItemBinding>inflateInternal(inflater, R.layout.concession_selling_time_item, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the returned root
     * view itself.
     */
    @NonNull
    public static ConcessionSellingTimeItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ConcessionSellingTimeItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout id tells ViewDataBinding.bind which binding to return for view, and the result is
     * cast to this type.
     */
    public static ConcessionSellingTimeItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (ConcessionSellingTimeItemBinding) bind(component, view, R.layout.concession_selling_time_item);
    }
}
