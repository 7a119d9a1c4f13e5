/*
 * Exposes the calendar_day_item layout as a typed binding carrying one CalendarDayModel named day.
 * An instance comes from inflating the layout or from calling bind on an existing root. The base
 * class resolves both against R.layout.calendar_day_item. After that, setDay hands the day to the
 * concrete subclass and getDay reads it back.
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

/** Binding of layout calendar_day_item (what the data binding compiler would generate): its views and variables. */
public abstract class CalendarDayItemBinding extends ViewDataBinding {
    /**
     * Null until a day is stored, so views bound to it must handle the no-day case.
     */
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.calendar.CalendarDayModel mDay;

    protected CalendarDayItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * The concrete subclass decides how a new day, or null, reaches the views.
     */
    public abstract void setDay(@Nullable nz.co.garlerex.android.movie.abc.feature.calendar.CalendarDayModel day);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.calendar.CalendarDayModel getDay() {
        return mDay;
    }

    @NonNull
    public static CalendarDayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CalendarDayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates calendar_day_item and returns the binding made for it,
        // attaching the view to root only when attachToRoot is true.
        return ViewDataBinding.<CalendarDayItemBinding>inflateInternal(inflater, R.layout.calendar_day_item, root, attachToRoot, component);
    }

    @NonNull
    public static CalendarDayItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation, with no parent, for a caller that places the view itself.
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static CalendarDayItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CalendarDayItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a calendar_day_item layout for the cast to this type.
        return (CalendarDayItemBinding) bind(component, view, R.layout.calendar_day_item);
    }
}
